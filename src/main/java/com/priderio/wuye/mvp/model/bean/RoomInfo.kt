/*
 * Detailed room data: house type, sale status and user status each come as a numeric code plus a
 * text label, alongside size, floor, layer and owner fields.
 */
package com.priderio.wuye.mvp.model.bean

data class RoomInfo(
    val house_type: Int,
    val house_type_txt: String,
    val housesize: String,
    val layer: String,
    val pigcms_id: Int,
    val room: String,
    val sell_status: Int,
    val sell_status_txt: String,
    val user_status: Int,
    val user_status_txt: String,
    val usernum: String,
    val floor_id: String,
    val floor_name: String,
    val layer_id: Int,
    val layer_name: String,
    val name: String,
    val phone: String,
    val property_number: String,
    val single_name: String
)
