/*
 * Car record whose only numeric field is car_id; the numbers, owner name and phone, colour and
 * equipment_no are all strings.
 */
package com.priderio.wuye.mvp.model.bean

data class DetailCar(
    val car_color: String,
    val car_id: Int,
    val car_number: String,
    val car_stop_num: String,
    val car_user_name: String,
    val car_user_phone: String,
    val equipment_no: String,
    val position_num: String
)
