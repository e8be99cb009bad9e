/*
 * Carries a login response: ticket, user, footer, lock password, login role, nullable role list
 * and a charging flag.
 */
package com.priderio.wuye.mvp.model.bean

data class LoginBean(
    val footer: Footer,
    val lockPwd: String,
    val login_role: Int,
    val role_list: ArrayList<Role>?,
    val ticket: String,
    val user: User,
    val newVersionCharge: Boolean
):HttpResult<LoginBean>()
