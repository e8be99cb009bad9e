/*
 * Extends HttpResult typed with itself, carrying dataList, list, is_edit and now_bind_info.
 */
package com.priderio.wuye.mvp.model.bean

data class PendingCheckMemberInfoBean(
    val dataList: List<Data>,
    val `is_edit`: Boolean,
    val list: ListX,
    val now_bind_info: NowBindInfoX
) : HttpResult<PendingCheckMemberInfoBean>()
