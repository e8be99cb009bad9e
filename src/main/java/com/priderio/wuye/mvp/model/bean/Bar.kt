/*
 * Read-only data class holding four counts plus color, name and place.
 */
package com.priderio.wuye.mvp.model.bean

data class Bar(
        val city_owner_count: Int,
        val city_tenants_count: Int,
        val city_visitor_count: Int,
        val city_work_count: Int,
        val color: String,
        val name: String,
        val place: Int
)
