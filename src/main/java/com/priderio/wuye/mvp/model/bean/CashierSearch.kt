package com.priderio.wuye.mvp.model.bean

/**
 * Owners found by the cashier search.
 */
data class CashierSearch(
    val list: ArrayList<Owner>
) : HttpResult<CashierSearch>() {

    data class Owner(
        val pigcms_id: Long,
        val name: String?,
        val phone: String?,
        val usernum: String?,
        val address: String?
    )
}
