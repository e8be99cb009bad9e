/*
 * Groups four read-only values; data-class equality compares all four fields.
 */
package com.priderio.wuye.mvp.model.bean

data class ParamData(
    val cate_id: Int,
    val qrcode_id: Int,
    val village_id: String,
    val app_type: String
)
