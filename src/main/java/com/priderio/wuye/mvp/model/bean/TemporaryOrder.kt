/*
 * Holds one temporary order, where orderids, money and add_time are kept as strings, in a result
 * whose payload type is the class itself.
 */
package com.priderio.wuye.mvp.model.bean

class TemporaryOrder(
        var temporary_order_id:Long,
        var orderids:String,
        var bind_id:Long,
        var village_id:Long,
        var money:String,
        var add_time:String,
        var name:String
):HttpResult<TemporaryOrder>(){

}
