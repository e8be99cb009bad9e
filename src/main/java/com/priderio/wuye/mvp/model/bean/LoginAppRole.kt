/*
 * Pairs a login role's display name with its numeric type code.
 */
package com.priderio.wuye.mvp.model.bean

data class LoginAppRole(
    val name: String,
    val type: Int
)
