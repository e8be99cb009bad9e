package com.priderio.wuye.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Extends HttpResult parameterized with itself, so one EquipmentInfo can be decoded as a response
 * carrying an EquipmentInfo.
 */
data class EquipmentInfo(
    // "code" is the equipment's code; the name code is taken by BaseEntity.code (the status).
    @SerializedName("code")
    val equipment_code: String,
    val map_type: Int,
    val qrcode_list: List<QrcodeBean>,
    val wisdom_qrcode: WisdomQrcode
):HttpResult<EquipmentInfo>()
