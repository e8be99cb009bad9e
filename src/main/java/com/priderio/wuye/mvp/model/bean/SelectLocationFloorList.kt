/*
 * Holds floor and public area identifiers and names; only isSelect is mutable, so selection can
 * change later.
 */
package com.priderio.wuye.mvp.model.bean

data class SelectLocationFloorList(
    val floor_id: Int,
    val floor_name: String,
    val is_public: Int,
    val public_area_id: Int,
    val public_area_name: String,
    var isSelect: Boolean
)
