/*
 * Holds one order's payment detail: top-level payment fields, a list of nested Order line items
 * and a nested UserInfo, with the class extending HttpResult typed by itself.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Amounts such as money and real_money are strings, so any arithmetic needs parsing first.
 */
data class OrderDetailM(
    var cashier_id: Long,
    var pay_time: String,
    var pay_type: Int,
    var paid: Int,
    var remarks: String,
    var money: String,
    var uid: String,
    var pigcms_id: Long,
    var village_id: Long,
    var pay_type_name: String,
    var real_money: String,
    var order_list: List<Order>,
    var user_info: UserInfo
) : HttpResult<OrderDetailM>() {
    data class Order(
        var order_id: Long,
        var order_name: String,//水费
        var order_type: String,//electric
        var money: String,//20.00
        var icon: String,//picUrl
        var time: String
    )

    /**
     * Unlike Order, most fields here are nullable, so readers must handle null.
     */
    data class UserInfo(
        var pigcms_id: Long,
        var village_id: Long,
        var uid: Long,
        var usernum: String?,
        var name: String?,
        var phone: String?,
        var single_id: Long?,
        var floor_id: Long?,
        var layer_num: Long?,
        var room_addrss: String?,
        var address: String?,
        var cardid: String?,
        var single_name: String?,
        var floor_name: String?,
        var floor_layer: String?
    )
}
