package com.priderio.wuye.mvp.model.bean

/**
 * One cashier bill row; type "one_order" marks a bill of a single order. Each element also serves
 * as the list response type.
 */
data class CashierBill(
    val cashier_id: Long,
    val order_id: Long,
    val type: String,
    val pay_name: String?,
    val name: String?,
    val phone: String?,
    val address: String?,
    // "0" when not paid yet
    val pay_time: String,
    val remarks: String?,
    val money: String,
    val order_status: Int
) : HttpResult<List<CashierBill>>()
