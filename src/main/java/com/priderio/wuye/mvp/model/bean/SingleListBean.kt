/*
 * Groups a village's SingleList entries with its name, address, id and logo, extending HttpResult.
 */
package com.priderio.wuye.mvp.model.bean

data class SingleListBean(
    val list: List<SingleList>,
    val village_address: String,
    val village_id: Int,
    val village_logo: String,
    val village_name: String
):HttpResult<SingleListBean>()
