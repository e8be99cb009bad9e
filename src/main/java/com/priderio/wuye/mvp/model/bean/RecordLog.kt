/*
 * Immutable log entry tying a cate, a qrcode, a worker and a village to an add_time.
 */
package com.priderio.wuye.mvp.model.bean

data class RecordLog(
        val add_time:String,
        val cate_id: Int, //类别id
        val cate_name: String,
        val entication_field: List<TaskList>,
        val id: Int,
        val qrcode_id: Int,
        val qrcode_name: String,
        val uid: Int,
        val village_id: Int,
        val worker_name: String
)
