/*
 * A role's name and numeric type, both allowed to be null.
 */
package com.priderio.wuye.mvp.model.bean

data class Role(
    val name: String?,
    val type: Int?
)
