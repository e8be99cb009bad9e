/*
 * Holds one car record while also extending HttpResult typed over a list of these records.
 */
package com.priderio.wuye.mvp.model.bean

data class ParkingCar(
    val car_id: Long,
    val car_number: String,
    val car_stop_num: String,
    val car_user_name: String,
    val car_user_phone: String
):HttpResult<List<ParkingCar>>()
