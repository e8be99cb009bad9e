/*
 * Wraps only a temporary_order_id, in a result whose payload type is the class itself.
 */
package com.priderio.wuye.mvp.model.bean

class TemporaryOrderId(
         var temporary_order_id:Long
):HttpResult<TemporaryOrderId>() {
}
