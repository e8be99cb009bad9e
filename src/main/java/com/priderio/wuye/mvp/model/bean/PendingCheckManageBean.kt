/*
 * Holds the head_tab list of HeadTab entries, using itself as the HttpResult type argument.
 */
package com.priderio.wuye.mvp.model.bean

data class PendingCheckManageBean (
    val head_tab: List<HeadTab>
) : HttpResult<PendingCheckManageBean>()
