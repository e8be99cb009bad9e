package com.priderio.wuye.mvp.model.bean

/**
 * 缴费汇总
 */
data class CostSta(
        val line_list: List<Line>,
        val property: PropertyBean,
        val ring_list: List<Ring>,
        val total_money: String,
        val total_price: String
) : HttpResult<CostSta>()
