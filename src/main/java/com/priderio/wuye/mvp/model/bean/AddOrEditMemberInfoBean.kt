/*
 * Carries mutable role, attribute and apply lists and two info objects, and extends HttpResult
 * typed on itself.
 */
package com.priderio.wuye.mvp.model.bean

data class AddOrEditMemberInfoBean(
    val role_list: MutableList<RoleList>,
    val attribute_list: MutableList<AttributeList>,
    val dataList: MutableList<ApplyList>,
    val info: Info,
    val now_bind_info: NowBindInfo
) : HttpResult<AddOrEditMemberInfoBean>() {


}
