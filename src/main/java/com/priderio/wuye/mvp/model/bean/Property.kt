/*
 * Holds a property record; every field is nullable, so callers must null-check each one.
 */
package com.priderio.wuye.mvp.model.bean

data class Property(
    val account: String?,
    val id: Int?,
    val property_address: String?,
    val property_name: String?,
    val property_phone: String?
)
