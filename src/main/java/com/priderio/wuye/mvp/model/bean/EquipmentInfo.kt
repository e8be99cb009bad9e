package com.priderio.wuye.mvp.model.bean

/**
 * Extends HttpResult parameterized with itself, so one EquipmentInfo can be decoded as a response
 * carrying an EquipmentInfo.
 */
data class EquipmentInfo(
    val code: String,
    val map_type: Int,
    val qrcode_list: List<QrcodeBean>,
    val wisdom_qrcode: WisdomQrcode
):HttpResult<EquipmentInfo>()
