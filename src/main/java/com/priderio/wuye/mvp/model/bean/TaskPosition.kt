/*
 * One task's position data with timing numbers and a message; only cate_id can be reassigned after
 * construction.
 */
package com.priderio.wuye.mvp.model.bean

data class TaskPosition(
    val duration: Int,
    val index_id: Int,
    val interval: Int,
    val number: Int,
    val title: String,
    var cate_id:Int,
    val is_current_task: Int,
    val task_msg: String
) : HttpResult<TaskPosition>()
