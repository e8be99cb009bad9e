/*
 * One device's id, name, floor and area, with position as a string array.
 */
package com.priderio.wuye.mvp.model.bean

data class FaceDevice(
    val device_id: Int,
    val device_name: String,
    val floor_id: String,
    val position: Array<String>,
    val public_area_id: Int
):HttpResult<List<FaceDevice>>()
