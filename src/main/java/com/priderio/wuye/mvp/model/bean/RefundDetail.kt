/*
 * Holds one refund's details and extends HttpResult typed with a single RefundDetail.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Only refund_money, pay_name and refund_note are var, so only these can be reassigned after
 * construction.
 */
data class RefundDetail(
    val actual_money: String,
    val address: String,
    val deposit_balance: String,
    val deposit_name: String,
    val deposit_note: String,
    val is_refund: Int,
    val name: String,
    val pay_time: String,
    val payment_money: String,
    val refund_time: String,
    val toll_collector: String,
    var refund_money: String,
    var pay_name: String,
    var refund_note: String
) : HttpResult<RefundDetail>()
