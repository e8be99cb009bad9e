/*
 * Pairs a property id with its name; neither field may be null.
 */
package com.priderio.wuye.mvp.model.bean

data class PropertyBean(
    val id: Int,
    val property_name: String
)
