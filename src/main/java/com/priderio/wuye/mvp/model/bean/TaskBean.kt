/*
 * Task list response where task_list carries one Task per entry, each with its category, counts,
 * record times and village.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Subclasses HttpResult typed on itself.
 */
data class TaskBean(
    val task_list: List<Task>
) : HttpResult<TaskBean>() {
    /**
     * num is a String while total_num is an Int, and all three record times are strings.
     */
    data class Task(
        val add_time: String,
        val cate_id: Int,
        val cate_name: String,
        val desc: String,
        val desc_status: Int,
        val distance: Int,
        val id: Int,
        val num: String,
        val record_time_one: String,
        val record_time_three: String,
        val record_time_two: String,
        val record_type: Int,
        val record_type_desc: String,
        val total_num: Int,
        val village_id: Int
    )
}
