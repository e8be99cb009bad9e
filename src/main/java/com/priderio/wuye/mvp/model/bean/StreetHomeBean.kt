package com.priderio.wuye.mvp.model.bean

/**
 * Home page of the grid/street role. info and qrcode_position may be absent; qrcode_position with
 * status 1 means a patrol task is already running.
 */
data class StreetHomeBean(
    val column_list: List<ColumnListBean>,
    val welcome_tip: Prompt,
    val info: List<InfoBean>?,
    val qrcode_position: QrcodePosition?
) : HttpResult<StreetHomeBean>() {

    /**
     * 首页栏目
     */
    data class ColumnListBean(
        var ioc: String?,//图标的地址
        val title: String?,
        val type: String?,
        val url: String?
    )

    /**
     * One statistics cell: count on top, title below.
     */
    data class InfoBean(
        val count: String,
        val title: String?
    )
}
