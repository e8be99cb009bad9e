/*
 * Groups color, name and price, all kept as plain String values.
 */
package com.priderio.wuye.mvp.model.bean

data class Ring(
    val color: String,
    val name: String,
    val price: String
)
