package com.priderio.wuye.mvp.model.bean

/**
 * A room with its owner, and the number of people living there.
 */
data class HouseInfoBean(
    val room_info: RoomInfo?,
    val user_count: Int
) : HttpResult<HouseInfoBean>()
