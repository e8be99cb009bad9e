package com.priderio.wuye.mvp.model.bean

/**
 * A user's unpaid items: fixed fees (pay_list) and orders (pay_list_order), with the total of all
 * of them. is_select is local selection state, read and written both as a property and through
 * is_select()/set_select().
 */
data class OverdueBill(
    val user_info: UserInfo,
    val pay_list: List<PayList>,
    val pay_list_order: List<PayListOrder>,
    val totalmoney: String
) : HttpResult<OverdueBill>() {

    data class UserInfo(
        val usernum: String?,
        val name: String?,
        val phone: String?,
        val address: String?
    )

    data class PayList(
        val type: String?,
        val name: String?,
        val icon_img: String?,
        val money: Double?
    ) {
        @get:JvmName("getSelect")
        @set:JvmName("setSelect")
        var is_select: Boolean = false

        fun is_select(): Boolean = is_select

        fun set_select(select: Boolean) {
            is_select = select
        }
    }

    data class PayListOrder(
        val order_id: Long,
        val type: String?,
        val name: String?,
        val icon_img: String?,
        val money: String?,
        val time: String?
    ) {
        @get:JvmName("getSelect")
        @set:JvmName("setSelect")
        var is_select: Boolean = false

        fun is_select(): Boolean = is_select

        fun set_select(select: Boolean) {
            is_select = select
        }
    }
}
