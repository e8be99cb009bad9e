/*
 * Holds ten non-null fields; only the two id fields are integers, the rest are strings.
 */
package com.priderio.wuye.mvp.model.bean

data class Info(
    val floor_layer: String,
    val floor_name: String,
    val house_address: String,
    val vacancy_floor_id: Int,
    val vacancy_housesize: String,
    val vacancy_layer: String,
    val vacancy_room: String,
    val village_address: String,
    val village_id: Int,
    val village_name: String
)
