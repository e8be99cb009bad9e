/*
 * Immutable record of one cate entry with its name, cycle_time, status and village_id.
 */
package com.priderio.wuye.mvp.model.bean

data class ReadCate(
        val cate_name: String,
        val cycle_time: Int,
        val id: Int,
        val status: Int,
        val statusDesc: String,
        val village_id: Int
)
