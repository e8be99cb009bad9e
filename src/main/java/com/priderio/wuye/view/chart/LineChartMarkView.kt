package com.priderio.wuye.view.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.priderio.wuye.R

/**
 * Marker shown above the tapped point of a line chart: the point's x label, taken from the given
 * formatter, over its value with two decimals. The marker is centred horizontally on the point.
 */
class LineChartMarkView(context: Context, private val xAxisValueFormatter: ValueFormatter) :
    MarkerView(context, R.layout.layout_line_chart_mark_view) {

    private val tvDate: TextView = findViewById<TextView>(R.id.tv_mark_date)!!
    private val tvValue: TextView = findViewById<TextView>(R.id.tv_mark_value)!!

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            tvDate.text = xAxisValueFormatter.getAxisLabel(e.x, null)
            tvValue.text = String.format("%.2f", e.y)
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2f), -height.toFloat())
    }
}
