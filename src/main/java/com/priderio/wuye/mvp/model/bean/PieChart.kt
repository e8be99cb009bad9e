/*
 * Pie chart data: Chart entries alongside a separate total_count integer.
 */
package com.priderio.wuye.mvp.model.bean

data class PieChart(
    val chart: List<Chart>,
    val total_count: Int
)
