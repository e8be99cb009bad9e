/*
 * Holds one refund record and extends HttpResult typed with a list of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class RefundBean (
    val actual_money:String,
    val address:String,
    val deposit_id:Int,
    val is_refund:Int,
    val name:String,
    val pay_time:String,
    val phone:String,
    val refund_time:String
):HttpResult<List<RefundBean>>()
