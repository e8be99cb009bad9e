/*
 * Holds the details of one order, with its amounts, payment type, a list of title-and-content
 * entries and the related user's record, as a data class extending HttpResult with itself as the
 * type argument.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Both money and real_money are strings, so any arithmetic on them needs parsing first.
 */
data class OrderDetailS(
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
        var order_id: String,
        var order_name: String,
        var order_type: String,
        var title_img: String,
        var order_msg: List<Item>,
        var user_info: UserInfo
) : HttpResult<OrderDetailS>() {

    /**
     * One entry of order_msg, pairing a title with its content text.
     */
    data class Item(
            var title: String,
            var content: String
    )


    /**
     * User record attached to the order; only the three ids are non-null, so every other field,
     * including the location ids, may be null.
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
