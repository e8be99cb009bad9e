/*
 * Home screen payload, typed as an HttpResult of itself; only qrcode_position may be null.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkHome(
    val menu_list: List<Column>,
    val prompt: Prompt,
    val statistics: List<Statistics>,
    val kf_phone: String,
    val qrcode_position: QrcodePosition?
)
: HttpResult<WorkHome>()
