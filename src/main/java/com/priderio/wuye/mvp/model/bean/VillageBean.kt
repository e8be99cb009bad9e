/*
 * Pairs village and property ids with a name; isSelect is the only mutable field.
 */
package com.priderio.wuye.mvp.model.bean

data class VillageBean(
    val property_id: Int,
    val village_id: Int,
    val village_name: String,
    var isSelect: Boolean
)
