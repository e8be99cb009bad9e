/*
 * Combines city schedule chart rows, a color list and a pie chart, extending HttpResult.
 */
package com.priderio.wuye.mvp.model.bean

data class StatBean(
    val city_schedule_chart: List<CityScheduleChart>,
    val color: List<Color>,
    val pie_chart: PieChart
):HttpResult<StatBean>()
