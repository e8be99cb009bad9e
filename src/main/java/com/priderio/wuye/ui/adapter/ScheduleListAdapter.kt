package com.priderio.wuye.ui.adapter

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

    /**
     * Runs after the base bind so the highlight overrides the colours convert leaves in place.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 最后一条进度高亮
        if (data.size - 1 == position) {
            holder.setTextColor(R.id.tv_time, mContext.resources.getColor(R.color.color_theme))
            holder.setTextColor(R.id.tv_content, mContext.resources.getColor(R.color.color_theme))
        }
    }
}
