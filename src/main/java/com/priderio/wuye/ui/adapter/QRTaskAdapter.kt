/*
 * Binds a task row: name, progress and cycle text, a completion time picked by record_type, and a
 * status icon picked by desc_status; item must not be null.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.TaskBean

class QRTaskAdapter(layoutResId: Int, data: List<TaskBean.Task>) : BaseQuickAdapter<TaskBean.Task, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TaskBean.Task?) {
        helper.setText(R.id.tv_task_name,"任务名称：" + item!!.cate_name)
        helper.setText(R.id.tv_task_progress,"任务完成进度：" + item.num)
        helper.setText(R.id.tv_task_circle, "任务完成周期：" + item.record_type_desc)
        // record_type 1, 2 or 3 picks record_time_one, record_time_two or record_time_three; any
        // other value leaves only the label.
        when(item.record_type){
            1->helper.setText(R.id.tv_task_time, "完成任务时间：" + item.record_time_one)
            2->helper.setText(R.id.tv_task_time, "完成任务时间：" + item.record_time_two)
            3->helper.setText(R.id.tv_task_time, "完成任务时间：" + item.record_time_three)
            else->helper.setText(R.id.tv_task_time, "完成任务时间：")
        }

        // desc_status 1 shows the to-be-completed icon, 2 the finish icon, and every other value
        // the plan-to-do icon.
        when(item.desc_status){
            1->{helper.setImageResource(R.id.iv_t_status,R.mipmap.ic_task_to_be_completed)}
            2->{helper.setImageResource(R.id.iv_t_status,R.mipmap.ic_task_finish)}
            else->{helper.setImageResource(R.id.iv_t_status,R.mipmap.ic_task_plan_to_do)}
        }

    }
}
