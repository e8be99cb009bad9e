package com.priderio.wuye.mvp.model.bean

/**
 * HttpResult is typed to a list, so one item's type serves as the list response.
 */
data class ExpressBean(
    val add_time: String,//下单时间
    val delivery_time: String,//收取时间
    val express_no: String,//运单号
    val id: Int,
    val name: String,//快递公司名称
    val phone: String//取货电话
):HttpResult<List<ExpressBean>>()
