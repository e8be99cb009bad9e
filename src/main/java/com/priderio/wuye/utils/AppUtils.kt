package com.priderio.wuye.utils

import android.widget.GridView
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Money formatting and a GridView height helper.
 */
object AppUtils {

    private const val MONEY_SYMBOL = "￥"

    /**
     * Formats an amount as "￥1,234.50" (two decimals, grouped thousands). Text amounts may
     * already contain commas; null or text that is not a number gives null.
     */
    fun getMoneyWithSymbol(money: String?): String? {
        val value = getMoneyWithoutComma(money)?.toDoubleOrNull() ?: return null
        return getMoneyWithSymbol(value)
    }

    /**
     * Same format for a number (Double or Float); null gives null.
     */
    fun getMoneyWithSymbol(money: Number?): String? {
        if (money == null) return null
        val format = DecimalFormat("#,##0.00")
        format.roundingMode = RoundingMode.HALF_UP
        return MONEY_SYMBOL + format.format(money.toDouble())
    }

    /**
     * Removes the thousands separators, e.g. "1,234.50" gives "1234.50"; null stays null.
     */
    fun getMoneyWithoutComma(money: String?): String? {
        return money?.replace(",", "")?.trim()
    }

    /**
     * Two decimals without grouping, e.g. 12.345 gives "12.35".
     */
    fun formatDouble(value: Double): String {
        val format = DecimalFormat("0.00")
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }

    /**
     * Sets the grid's height to fit all its rows (for a grid inside a scrolling parent): the
     * first item of each row is measured and the vertical spacing between rows is added.
     */
    fun setGridViewHeightBasedOnChildren(gridView: GridView, numColumns: Int) {
        val adapter = gridView.adapter ?: return
        val columns = if (numColumns > 0) numColumns else 1
        val rows = (adapter.count + columns - 1) / columns
        var totalHeight = 0
        for (row in 0 until rows) {
            val item = adapter.getView(row * columns, null, gridView)
            item.measure(0, 0)
            totalHeight += item.measuredHeight
        }
        if (rows > 1) {
            totalHeight += gridView.verticalSpacing * (rows - 1)
        }
        val params = gridView.layoutParams
        params.height = totalHeight + gridView.paddingTop + gridView.paddingBottom
        gridView.layoutParams = params
    }
}
