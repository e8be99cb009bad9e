/*
 * Holds the logged-in user's profile fields; login_role and uid are integers.
 */
package com.priderio.wuye.mvp.model.bean

data class LoginUser(
    val address: String,
    val login_avatar: String,
    val login_name: String,
    val login_number: String,
    val login_phone: String,
    val login_role: Int,
    val uid: Int
)
