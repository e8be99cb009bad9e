/*
 * Sets up an MPAndroidChart PieChart in two independent steps. setBasicProperties fixes the
 * chart's look and its legend. setPieData wraps the entries, colours and optional labels into one
 * data set, attaches it to the chart and redraws it. Neither function keeps state, so both can be
 * called again on the same chart, but only setPieData triggers a redraw.
 */
package com.priderio.wuye.view.chart

import android.graphics.Color
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieDataSet.ValuePosition
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.MPPointF

/**
 * 饼图工具类
 */
class PieChartHelper {
    companion object {
        /**
         * 设置饼状图基本属性
         */
        fun setBasicProperties(pc: PieChart, hasLegend: Boolean, isDrawHole : Boolean,isDrawEntryLabels : Boolean) {
            //设置饼状图描述
            val description = pc.description
            description.isEnabled = false
            // Clears any slice left selected from an earlier setup, so the chart starts with
            // nothing highlighted.
            pc.highlightValues(null)//清除高亮
            pc.isRotationEnabled = false//设置是否允许通过手势来旋转图片
            pc.setExtraOffsets(5f, 0f, 0f, 0f) //设置pieChart图表左偏移
            pc.setDrawEntryLabels(isDrawEntryLabels)//设置是否绘制扇区标签
            // A radius of 0 draws no translucent ring around the hole, even when isDrawHole is
            // true.
            pc.setTransparentCircleRadius(0f)
            //设置是否绘制中间空心部分
            pc.isDrawHoleEnabled = isDrawHole
            val l = pc.legend
            //是否显示
            l.isEnabled = hasLegend
            //是否自动换行
            l.isWordWrapEnabled = true
            //字体大小
            l.textSize = 12f
            //字体颜色
            l.textColor = Color.parseColor("#B7BAC5")
            // The gap between legend items is converted from dp to pixels, e.g. 6 dp at density 3
            // gives 18 px.
            l.xEntrySpace = SizeUtils.dp2px(6f).toFloat()
            l.form = Legend.LegendForm.CIRCLE
        }

        /**
         * 设置饼状图所有数据
         */
        fun setPieData(
            pc: PieChart, values: MutableList<PieEntry>, colors: MutableList<Int>,
            labels: List<String>?, sliceSpace : Float,selectionShift :Float, valueLinePart1OffsetPercentage : Float) {
            val dataSet = PieDataSet(values, "")
            //设置是否绘制图标
            dataSet.setDrawIcons(false)
            //设置扇区之间的空白半径
            dataSet.sliceSpace = sliceSpace
            //设置图标偏移
            dataSet.iconsOffset = MPPointF(0f, 40f)
            //设置选中扇区当前状态向外膨胀的半径
            dataSet.selectionShift = selectionShift
            // 添加您的数据设置 颜色
            dataSet.colors = colors
            // 设置 x轴的值 的格式化
            if (labels != null && labels.isNotEmpty()) {
                dataSet.valueFormatter = CustomXValueFormatter(labels)
            }
            // dataSet is still changed below after being wrapped; PieData keeps that same object,
            // so those settings still apply when the chart draws.
            val pieData = PieData(dataSet)
            // 饼状图 数据的大小
            pieData.setValueTextSize(14f)
            // 饼状图 每块 数据的颜色
            pieData.setValueTextColor(Color.BLACK)
            //X值用 线条引出的位置 横向线条起始点的位置
            dataSet.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage
            //设置第一个横线的长度
            dataSet.valueLinePart1Length = 0.2f
            //设置第二个横线的长度
            dataSet.valueLinePart2Length = 1.2f
            //设置X值放置位置
            dataSet.xValuePosition = ValuePosition.OUTSIDE_SLICE
            //设置Y值放置位置
            dataSet.yValuePosition = ValuePosition.OUTSIDE_SLICE
            pc.data = pieData
            // Highlights are cleared again after the data is swapped, so no selection refers to
            // the old entries when invalidate redraws.
            pc.highlightValues(null)
            pc.invalidate()
        }
    }
}
