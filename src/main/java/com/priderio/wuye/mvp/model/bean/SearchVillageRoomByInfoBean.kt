package com.priderio.wuye.mvp.model.bean

/**
 * One room found by the room search. Each element also serves as the list response type.
 */
data class SearchVillageRoomByInfoBean(
    val room_id: Int,
    val name: String?,
    val single_name: String?,
    val floor_name: String?,
    val layer_name: String?,
    val room: String?
) : HttpResult<List<SearchVillageRoomByInfoBean>>()
