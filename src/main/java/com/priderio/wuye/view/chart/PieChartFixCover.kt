package com.priderio.wuye.view.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/**
 * Pie chart used by the statistics page. The chart it builds on draws no value labels beside the
 * slices, so there are no labels whose overlap would need fixing; it draws as a plain PieChart.
 */
class PieChartFixCover @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PieChart(context, attrs)
