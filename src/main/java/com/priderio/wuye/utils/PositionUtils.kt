/*
 * Measures distance along the Earth's surface as a sphere of radius EARTH_RADIUS. For example, two
 * points one degree of latitude apart on the same meridian are about 111,319 metres apart.
 */
package com.priderio.wuye.utils

object PositionUtils {

    private const val EARTH_RADIUS = 6378137.0 // metres

    /**
     * Great-circle distance in metres between two latitude/longitude points (haversine).
     */
    fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val radLat1 = Math.toRadians(lat1)
        val radLat2 = Math.toRadians(lat2)
        val dLat = radLat2 - radLat1
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a))
    }
}
