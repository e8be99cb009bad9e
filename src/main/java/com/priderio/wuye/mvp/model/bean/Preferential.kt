/*
 * Extends HttpResult typed with itself, holding a fee string and nested Property entries.
 */
package com.priderio.wuye.mvp.model.bean

class Preferential(
    var property_unit_fee: String,
    var list: List<Property>
) : HttpResult<Preferential>() {
    /**
     * All fields are var, so isSelect can be toggled in place.
     */
    data class Property(
        var id: Long,
        var village_id: Long,
        var property_month_num: Int,
        var presented_property_month_num: Int,
        var status: Int,
        var add_time: Long,
        var diy_type: Int,
        var diy_content: String,
        var property_fee: String,
        var isSelect: Boolean
    )
}
