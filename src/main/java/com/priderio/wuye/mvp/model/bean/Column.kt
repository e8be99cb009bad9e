package com.priderio.wuye.mvp.model.bean

/**
 * 首页模块图标的列表
 */
data class Column(
    var ioc: String,//图标的名字
    var ico: String,// 图标的地址
    val title: String,//标题
    val url: String,//对应列表的列表地址
    val type: String //对应服务列表item要调用哪个fragment显示
)
