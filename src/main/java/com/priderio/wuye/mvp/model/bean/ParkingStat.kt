/*
 * Parking statistics: a list of ParkingChart entries plus a position count.
 */
package com.priderio.wuye.mvp.model.bean

data class ParkingStat(
    val chart: List<ParkingChart>,
    val positionCount: Int
)
