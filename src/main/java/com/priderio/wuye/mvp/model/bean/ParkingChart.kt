package com.priderio.wuye.mvp.model.bean

/**
 * 车位状态数据
 * @param name 车位状态
 * @param color 图表颜色
 * @param ratio 车位占百分比数字
 */
data class ParkingChart(
    val color: String,
    val name: String,
    val ratio: Int
)
