/*
 * Pairs a car colour name with its id, typed over a CarColor list.
 */
package com.priderio.wuye.mvp.model.bean

data class CarColor (
    val car_color: String,  // 车辆颜色
    val id: String  // 车辆颜色ID
) : HttpResult<List<CarColor>>()
