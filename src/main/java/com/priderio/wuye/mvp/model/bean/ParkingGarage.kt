/*
 * Bundles InfoList entries, a Detail and a remark into one read-only value.
 */
package com.priderio.wuye.mvp.model.bean

data class ParkingGarage(
    val `data`: List<InfoList>,
    val detail: Detail,
    val remark: String
)
