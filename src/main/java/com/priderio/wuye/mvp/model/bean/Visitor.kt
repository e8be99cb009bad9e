package com.priderio.wuye.mvp.model.bean

/**
 * One visitor registration; color is the "#RRGGBB" of the visitor type label. Each element also
 * serves as the list response type.
 */
data class Visitor(
    val id: Int,
    val owner_name: String?,
    val owner_phone: String?,
    val owner_address: String?,
    val visitor_type: String?,
    val color: String?,
    val visitor_name: String?,
    val visitor_phone: String?,
    val isPass: Boolean,
    val pass_time_txt: String?,
    val add_time_txt: String?
) : HttpResult<List<Visitor>>()
