/*
 * Pairs a list of RoomList entries with village and floor naming fields, and extends HttpResult
 * parameterized by its own type.
 */
package com.priderio.wuye.mvp.model.bean

data class RoomListBean(
    val floor_layer: String,
    val floor_name: String,
    val list: List<RoomList>,
    val single_name: String,
    val village_address: String,
    val village_id: Int,
    val village_name: String
) : HttpResult<RoomListBean>()
