/*
 * Holds one trail point as two latitude and longitude pairs, bd and tx, all stored as doubles.
 */
package com.priderio.wuye.mvp.model.bean

data class Trail(
        val bd_lat: Double,
        val bd_long: Double,
        val tx_lat: Double,
        val tx_long: Double
)
