/*
 * Pairs an id and name with village_id; extends HttpResult over a list of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class RefundPay(
    val id:Int,
    val name:String,
    val village_id:Int
):HttpResult<List<RefundPay>>()
