/*
 * Pairs a numeric position_id with string garage_num and position_num values.
 */
package com.priderio.wuye.mvp.model.bean

data class Position(
    val garage_num: String,
    val position_id: Int,
    val position_num: String
)
