/*
 * One single_id/single_name entry under a village_id, with isSelect kept mutable so the selection
 * can change.
 */
package com.priderio.wuye.mvp.model.bean

data class SingleList(
    val single_id: Int,
    val single_name: String,
    val village_id: Int,
    var isSelect: Boolean
)
