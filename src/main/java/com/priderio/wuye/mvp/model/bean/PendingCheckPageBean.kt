/*
 * Holds a page of CheckItem entries with its page number.
 */
package com.priderio.wuye.mvp.model.bean

data class PendingCheckPageBean(
    val list: List<CheckItem>,
    val page: Int
) : HttpResult<PendingCheckPageBean>()
