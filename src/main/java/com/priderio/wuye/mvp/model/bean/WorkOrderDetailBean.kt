/*
 * Work order detail holding info rows and schedule entries, typed as an HttpResult of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkOrderDetailBean(
    val list : List<WorkOrderDetailInfo>,
    val schedule : List<ScheduleList>,
    val pigcms_id:Int,
    val work_type:Int,
): HttpResult<WorkOrderDetailBean>()
