/*
 * An immutable name and value pair with an integer is_phone field.
 */
package com.priderio.wuye.mvp.model.bean

data class DataCar(
        val name :String,
        val value :String,
        val is_phone:Int
        )
