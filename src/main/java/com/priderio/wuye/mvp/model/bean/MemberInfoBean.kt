/*
 * Member detail response with data rows, delete and edit flags, and current binding.
 */
package com.priderio.wuye.mvp.model.bean

data class MemberInfoBean(
    val dataList: List<Data>,
    val is_del: Boolean,
    val is_edit: Boolean,
    val now_bind_info: NowBindInfo
) : HttpResult<MemberInfoBean>()
