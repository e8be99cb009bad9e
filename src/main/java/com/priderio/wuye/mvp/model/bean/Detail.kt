/*
 * Garage record tied to a village_id; its numeric fields are Ints, and its number, position and
 * remark are strings.
 */
package com.priderio.wuye.mvp.model.bean

data class Detail(
    val garage_addtime: Int,
    val garage_id: Int,
    val garage_num: String,
    val garage_position: String,
    val garage_remark: String,
    val village_id: Int
)
