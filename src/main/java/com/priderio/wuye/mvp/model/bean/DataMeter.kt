/*
 * Holds one meter record as plain strings, so numeric values such as start_num, end_num, rate and
 * unit_price arrive unparsed and must be converted by the caller.
 */
package com.priderio.wuye.mvp.model.bean

data class DataMeter(
    val add_time: String,
    val cate_name: String,
    val end_num: String,
    val pool: String,
    val project_name: String,
    val rate: String,
    val room_name: String,
    val start_num: String,
    val unit_price: String,
    val user_address: String,
    val user_name: String,
    val user_phone: String,
    val worker_name: String
)
