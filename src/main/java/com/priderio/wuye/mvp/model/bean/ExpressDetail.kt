/*
 * Plain data class for one parcel's details; both times also come as separate _txt strings.
 */
package com.priderio.wuye.mvp.model.bean

data class ExpressDetail(
    val add_time: String,
    val delivery_time: String,
    val express_no: String,
    val memo: String,
    val name: String,
    val phone: String,
    val status: String,
    val add_time_txt: String,
    val delivery_time_txt: String
)
