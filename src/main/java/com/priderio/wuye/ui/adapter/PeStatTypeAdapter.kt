/*
 * Draws one stacked percentage bar per city row. The row's bars are sorted by place, and each bar
 * whose place is above 10 is inflated from item_bar_stat into the same FrameLayout. The available
 * width is the screen width minus 78dp. The strip list carries the widths of bars already added
 * for the row being bound, so it is cleared on every convert. Each bar's drawable is given the
 * width not yet used by earlier bars.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Bar
import com.priderio.wuye.mvp.model.bean.CityScheduleChart

import java.util.Comparator

class PeStatTypeAdapter(layoutResId: Int, data: List<CityScheduleChart>) : BaseQuickAdapter<CityScheduleChart, BaseViewHolder>(layoutResId, data) {
    /**
     * Pixel widths (l2) of the bars added so far in the current row.
     */
    private val strip: ArrayList<Float> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: CityScheduleChart) {
        val inflater = LayoutInflater.from(mContext)
        helper.setText(R.id.tv_city, item.title)
        val barList = item.barList as MutableList<Bar>
        if (barList!=null){
            if (barList.isNotEmpty()){
                // Ascending by place, so smaller percentages are laid out first.
                barList.sortWith(Comparator { p0, p1 -> p0.place - p1.place })

                val fl = helper.getView<FrameLayout>(R.id.fl_bar_stat)
                val l1 = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(78f)).toFloat()
                // Recycled rows still hold the previous item's bars, so both the frame and strip
                // are reset before adding.
                fl.removeAllViews()
                strip.clear()
                for (i in barList.indices) {
                    // Bars with place 10 or less are skipped and add nothing to strip.
                    if (barList!![i].place>10){
                        fl.addView(addBarStatView(inflater, l1, i, barList))
                    }
                }
            }
        }

    }

    private fun addBarStatView(inflater: LayoutInflater, l1: Float, i: Int, list: MutableList<Bar>): View {
        val statView = inflater.inflate(R.layout.item_bar_stat, null)
        val string = list[i].place.toString() + "%"
        (statView.findViewById<View>(R.id.tv_percent) as TextView).text = string

        // For example, with l1 = 900px and place 30, l2 = 0.3 * 900 = 270px.
        val l2 = list[i].place / 100f * l1
        // 1：计算bar之前占的总宽度
        var pl = 0f
        // The first bar gets the full width l1, and later bars get l1 minus the sum of earlier
        // widths. For example, after bars of 270 and 360, the third drawable is 900 - 630 = 270px
        // wide.
        val sum = if (strip.size == 0) {
            l1
        } else {
            if (strip.size > 0) {
                //不是第一个图
                for (f in strip) pl += f
                l1 - pl
            } else
                0f
        }
        // 2：把本次宽度加入
        strip.add(l2)
        // 3：铺好bar

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor(list[i].color))

        drawable.cornerRadius = SizeUtils.dp2px(5.5f).toFloat()
        drawable.setSize(sum.toInt(), SizeUtils.dp2px(11f))
        (statView.findViewById<View>(R.id.iv_bar) as ImageView).setImageDrawable(drawable)
        // 4：调整百分比文字的右内边距
        val padding = (l2 - (statView.findViewById<View>(R.id.tv_percent) as TextView).paint.measureText(string)) / 2 - SizeUtils.dp2px(5.5f)
        if (padding > 0) {
            val rlp = (statView.findViewById<View>(R.id.tv_percent) as TextView).layoutParams
            (statView.findViewById<View>(R.id.tv_percent) as TextView).setPadding(
                    (statView.findViewById<View>(R.id.tv_percent) as TextView).paddingLeft,
                    (statView.findViewById<View>(R.id.tv_percent) as TextView).paddingTop,
                    padding.toInt(),
                    (statView.findViewById<View>(R.id.tv_percent) as TextView).paddingBottom)
        }
        return statView
    }
}
