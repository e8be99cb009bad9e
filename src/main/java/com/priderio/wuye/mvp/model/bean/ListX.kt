/*
 * Immutable holder for one record of flat fields plus two nested lists of Data and UserX. As a
 * data class, it gets equals, hashCode, toString and copy built from all its constructor
 * properties.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * sell_status and user_status are typed Any, so callers must check or cast their runtime type
 * before use.
 */
data class ListX(
    val a2_face_door_houseId: Int,
    val add_time: Int,
    val address: String,
    val application_time: Int,
    val attribute: Int,
    val bind_id: Int,
    val dataList: List<Data>,
    val del_time: Int,
    val floor_id: Int,
    val floor_layer: String,
    val floor_name: String,
    val houseId: Int,
    val house_type: Int,
    val housesize: String,
    val is_del: Int,
    val layer: String,
    val layer_id: Int,
    val memo: String,
    val name: String,
    val park_flag: Int,
    val phone: String,
    val pigcms_id: Int,
    val reason: String,
    val room: String,
    val room_id: Int,
    val sell_status: Any,
    val single_id: Int,
    val single_name: String,
    val sort: Int,
    val status: Int,
    val type: Int,
    val uid: Int,
    val user: List<UserX>,
    val user_status: Any,
    val usernum: String,
    val village_id: Int
)
