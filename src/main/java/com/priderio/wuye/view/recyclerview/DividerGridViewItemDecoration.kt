package com.priderio.wuye.view.recyclerview

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 1dp dividers between the cells of a grid: vertical lines between columns, and, when [horizontal]
 * is true, horizontal lines between rows. No line is drawn after the last column or below the last
 * row. When [displayBackground] is false the gaps are left but no line colour is painted in them.
 */
class DividerGridViewItemDecoration(
    context: Context?,
    private val displayBackground: Boolean,
    private val horizontal: Boolean
) : RecyclerView.ItemDecoration() {

    private val mDividerSize: Int
    private val mPaint = Paint()

    init {
        val density = context?.resources?.displayMetrics?.density ?: Resources.getSystem().displayMetrics.density
        mDividerSize = Math.max(1, density.toInt())
        mPaint.color = Color.parseColor("#EEEEEE")
        mPaint.style = Paint.Style.FILL
    }

    private fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        return if (layoutManager is GridLayoutManager) layoutManager.spanCount else 1
    }

    private fun isLastColumn(position: Int, spanCount: Int) = (position + 1) % spanCount == 0

    private fun isLastRow(position: Int, spanCount: Int, itemCount: Int): Boolean {
        val rows = (itemCount + spanCount - 1) / spanCount
        return position / spanCount == rows - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = getSpanCount(parent)
        val itemCount = state.itemCount
        outRect.set(
            0, 0,
            if (isLastColumn(position, spanCount)) 0 else mDividerSize,
            if (horizontal && !isLastRow(position, spanCount, itemCount)) mDividerSize else 0
        )
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!displayBackground) return
        val spanCount = getSpanCount(parent)
        val itemCount = state.itemCount
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val lastColumn = isLastColumn(position, spanCount)
            val lastRow = isLastRow(position, spanCount, itemCount)
            if (!lastColumn) {
                // The column line also covers the row gap below it, so the crossings are filled.
                val bottom = if (horizontal && !lastRow) child.bottom + mDividerSize else child.bottom
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + mDividerSize).toFloat(), bottom.toFloat(), mPaint)
            }
            if (horizontal && !lastRow) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + mDividerSize).toFloat(), mPaint)
            }
        }
    }
}
