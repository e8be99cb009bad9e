/*
 * Describes one room entry; every field is fixed except isSelect, which stays mutable so it can
 * change after creation.
 */
package com.priderio.wuye.mvp.model.bean

data class Vacancy(
    val floor_id: Int,
    val layer: String,
    val layer_id: Int,
    val page: Int,
    val pigcms_id: Int,
    val room: String,
    val room_id: Int,
    val room_info: String,
    val status: Int,
    val statusDesc: String,
    val village_id: Int,
    var isSelect: Boolean
)
