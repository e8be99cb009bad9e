/*
 * Holds one car's id and number with a position id and number.
 */
package com.priderio.wuye.mvp.model.bean

data class Car(
                val car_id: Int,
                val car_number: String,
                val position_id: Int,
                val position_num: String)
