package com.priderio.wuye.mvp.model.bean

/**
 * 商品分类
 */
data class Data(
        val acid: Int, //2,
        val city_idss: String, // 0,
        val province_idss: String, // 478,
        val title: String, // 修理机,
        val value: String, // 26-57-2,
        val village_id: Int // 26
)
