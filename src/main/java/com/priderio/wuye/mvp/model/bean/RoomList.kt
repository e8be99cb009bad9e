/*
 * Holds one room's identifiers and labels; isSelect is the only mutable field, so selection can
 * change after construction.
 */
package com.priderio.wuye.mvp.model.bean

data class RoomList(
    val floor_id: Int,
    val layer: String,
    val pigcms_id: Int,
    val room: String,
    val room_id: Int,
    val room_info: String,
    val village_id: Int,
    var isSelect: Boolean
)
