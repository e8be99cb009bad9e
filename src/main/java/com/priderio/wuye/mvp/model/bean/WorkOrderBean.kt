/*
 * One work order entry with its content rows, typed as an HttpResult of a list of these entries.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkOrderBean(
    val list : List<WorkOrderContent>,
    val pigcms_id:Int,
    val status_color: String,
    val status_msg:String,
    val time:String

): HttpResult<List<WorkOrderBean>>()
