/*
 * Wraps ParkingStat in an HttpResult whose type argument is this bean.
 */
package com.priderio.wuye.mvp.model.bean

data class ParkingStatBean (
    val parking: ParkingStat
) : HttpResult<ParkingStatBean>()
