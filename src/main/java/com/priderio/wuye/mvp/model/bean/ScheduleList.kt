/*
 * Groups WorkOrderDetailOrderInfo entries under a title and an integer type value.
 */
package com.priderio.wuye.mvp.model.bean

data class ScheduleList(
    val content: List<WorkOrderDetailOrderInfo>,
    val title: String,
    val type: Int
)
