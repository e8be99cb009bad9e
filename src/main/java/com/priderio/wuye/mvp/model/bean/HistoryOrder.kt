package com.priderio.wuye.mvp.model.bean

/**
 * A user's paid orders with the user header. Extends HttpResult typed with itself.
 */
data class HistoryOrder(
    val user_info: UserInfo,
    val paid_list: List<Paid>
) : HttpResult<HistoryOrder>() {

    data class UserInfo(
        val usernum: String?,
        val name: String?,
        val phone: String?,
        val address: String?
    )

    /**
     * only_one marks a cashier bill holding a single order.
     */
    data class Paid(
        val cashier_id: Long,
        val order_id: Long,
        val order_name: String?,
        val pay_type_name: String?,
        val pay_time: String?,
        val money: String,
        var icon: String?,
        val only_one: Boolean
    )
}
