/*
 * Village details with its floor list, extending HttpResult parameterized with this same type.
 */
package com.priderio.wuye.mvp.model.bean

data class FloorListBean(
    val list: List<FloorList>,
    val village_address: String,
    val village_id: Int,
    val village_logo: String,
    val village_name: String
) : HttpResult<FloorListBean>()
