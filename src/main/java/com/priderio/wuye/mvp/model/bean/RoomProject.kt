/*
 * Holds pool, rate and unit price values, all kept as strings.
 */
package com.priderio.wuye.mvp.model.bean

data class RoomProject(
    val pool: String,
    val rate: String,
    val unit_price: String
)
