/*
 * A role with its relatives types; isSelected can change after construction.
 */
package com.priderio.wuye.mvp.model.bean

data class RoleList(
    val name: String,
    val relatives_type_arr: List<RelativesTypeArr>,
    val type: Int,
    var isSelected:Boolean
)
