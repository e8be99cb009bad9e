package com.priderio.wuye.mvp.model.bean

/**
 * 获取客服电话
 */
data class CustomerSeverPhone(val phone: String) : HttpResult<CustomerSeverPhone>()
