/*
 * Mutable order_id payload held as a Long, extending HttpResult typed with itself.
 */
package com.priderio.wuye.mvp.model.bean

data class DeleteOrder(
    var order_id:Long
): HttpResult<DeleteOrder>()
