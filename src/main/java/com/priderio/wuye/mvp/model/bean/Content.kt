package com.priderio.wuye.mvp.model.bean

/**
 * 公告的内容
 */
data class Content(val info: String, val title: String)
