/*
 * Lists work order progress entries as time and content lines and colors the last entry with the
 * theme color. convert fills the text, onBindViewHolder then recolors the row, and defaultColors
 * keeps each TextView's starting colors so recycled rows can get them back.
 */
package com.priderio.wuye.ui.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailOrderInfo

/**
 * 工单进度
 */
open class ScheduleListAdapter constructor(layoutResId: Int, data: List<WorkOrderDetailOrderInfo>) : BaseQuickAdapter<WorkOrderDetailOrderInfo, BaseViewHolder>
(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: WorkOrderDetailOrderInfo) {
        helper.setText(R.id.tv_time, "时间:" + item.time)
        helper.setText(R.id.tv_content, "进度:" + item.content_text)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // These are captured before any theme color is applied, so the first capture on a fresh
        // view holds the layout's own colors.
        val timeColors = defaultColors(holder.getView<TextView>(R.id.tv_time))
        val contentColors = defaultColors(holder.getView<TextView>(R.id.tv_content))
        // 最后一条进度高亮
        if (data.size - 1 == position) {
            holder.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.color_theme))
            holder.setTextColor(R.id.tv_content, mContext.resources.getColor(R.color.color_theme))
        } else {
            holder.getView<TextView>(R.id.tv_time).setTextColor(timeColors)
            holder.getView<TextView>(R.id.tv_content).setTextColor(contentColors)
        }
    }

    /**
     * Stores the view's starting ColorStateList as a tag on the first call and returns that stored
     * value afterwards. Tags belong to each view, so both TextViews can use the tv_time key
     * without mixing.
     */
    private fun defaultColors(view: TextView): ColorStateList {
        val saved = view.getTag(R.id.tv_time) as? ColorStateList
        if (saved != null) return saved
        view.setTag(R.id.tv_time, view.textColors)
        return view.textColors
    }
}
