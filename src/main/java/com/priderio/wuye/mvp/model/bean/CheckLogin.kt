/*
 * Login check result extending HttpResult<CheckLogin>; all fields but user are nullable.
 */
package com.priderio.wuye.mvp.model.bean

data class CheckLogin(val login_role: Int?, val newVersionCharge: Boolean?, val role_list: ArrayList<Role>?, val ticket: String?, val user: User) : HttpResult<CheckLogin>()
