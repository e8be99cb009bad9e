/*
 * A room with its contact details; it extends HttpResult holding a RoomBean list.
 */
package com.priderio.wuye.mvp.model.bean

data class RoomBean(
    val address: String,
    val name: String,
    val phone: String,
    val pigcms_id: Int,
    val room_num: String,
    val usernum: String
): HttpResult<List<RoomBean>>()
