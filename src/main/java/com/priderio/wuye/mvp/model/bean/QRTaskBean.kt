/*
 * Response pairing a Qrcode list with two counts and an is_xunjian_position integer.
 */
package com.priderio.wuye.mvp.model.bean

data class QRTaskBean(
    val is_xunjian_position: Int,
    val qrcode_count: Int,
    val qrcode_list: List<Qrcode>,
    val qrcode_uncount: Int
) : HttpResult<QRTaskBean>()
