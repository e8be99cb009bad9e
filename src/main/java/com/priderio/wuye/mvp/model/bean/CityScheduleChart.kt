/*
 * Chart data made of a title plus a list of Bar values.
 */
package com.priderio.wuye.mvp.model.bean

data class CityScheduleChart(
    val barList: List<Bar>,
    val title: String
)
