/*
 * Pairs a name with relatives_type; isSelected is var, so selection can change in place.
 */
package com.priderio.wuye.mvp.model.bean

data class RelativesTypeArr(
    val name: String,
    val relatives_type: Int,
    var isSelected: Boolean
)
