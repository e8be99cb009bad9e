/*
 * Floor entry whose mutable isSelect flag also takes part in equals and hashCode.
 */
package com.priderio.wuye.mvp.model.bean

data class FloorList(
    val floor_id: Int,
    val floor_layer: String,
    val floor_name: String,
    val village_id: Int,
    var isSelect : Boolean
)
