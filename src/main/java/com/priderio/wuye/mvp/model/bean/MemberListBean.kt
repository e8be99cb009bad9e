/*
 * Member list response with the users plus an is_add flag, as an HttpResult.
 */
package com.priderio.wuye.mvp.model.bean

data class MemberListBean(
    val is_add: Boolean,
    val user_list: List<UserList>
) : HttpResult<MemberListBean>()
