/*
 * Holds six string fields keyed by the digits one to six, which need backticks.
 */
package com.priderio.wuye.mvp.model.bean

data class LoginRole(
    val `1`: String,
    val `2`: String,
    val `3`: String,
    val `4`: String,
    val `5`: String,
    val `6`: String
)
