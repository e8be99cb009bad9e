/*
 * Fills one pie chart per StaList row with three fixed slices: fault, normal and offline. Each
 * slice has its own colour and a label made of the name, the value and a percent sign. Slices,
 * colours and labels are parallel lists, so each slice adds one entry to all three in the same
 * order. Basic chart properties are set before the data is applied.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.StaList
import com.priderio.wuye.view.chart.PieChartHelper
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry

class PieChartAdapter(layoutResId: Int, data: List<StaList>) : BaseQuickAdapter<StaList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StaList?) {
        helper.setText(R.id.tv_chart_title, item!!.title)
        helper.setText(R.id.tv_chart_count, "数量" + item.total)
        val pieChart = helper.getView<PieChart>(R.id.pc_chart)
        PieChartHelper.setBasicProperties(pieChart, false, false, false)
        val entriesElect: MutableList<PieEntry> = ArrayList()
        val colorsElect: MutableList<Int> = ArrayList()
        val colorPieTitleList: MutableList<String> = ArrayList()
        // Values go into the chart unscaled; the % in the label is appended text, not computed.
        entriesElect.add(PieEntry(item.fault.toFloat(), "故障"))//饼图实体
        colorsElect.add(Color.parseColor("#FFA356"))
        colorPieTitleList.add("故障" + item.fault + "%")
        entriesElect.add(PieEntry(item.normal.toFloat(), "正常"))
        colorsElect.add(Color.parseColor("#2581F2"))
        colorPieTitleList.add("正常" + item.normal + "%")
        entriesElect.add(PieEntry(item.off.toFloat(), "离线"))
        colorsElect.add(Color.parseColor("#FF6061"))
        colorPieTitleList.add("离线" + item.off + "%")
        PieChartHelper.setPieData(pieChart, entriesElect, colorsElect, colorPieTitleList, 3f, 5f, 50f)
    }
}
