package com.priderio.wuye.ui.activity

import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.showToast
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.CostStaContract
import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.mvp.model.bean.VillageBean
import com.priderio.wuye.mvp.presenter.CostStaPresenter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.view.chart.CustomXValueFormatter
import com.priderio.wuye.view.chart.LineChartMarkView
import com.priderio.wuye.view.chart.PieChartHelper
import com.priderio.wuye.view.popupwindow.AddressSelectPopup
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import kotlinx.android.synthetic.main.activity_cost_sta.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CostStaActivity : BaseActivity(), CostStaContract.View {

    /**
     * Created on first use, then bound to this view in initView and unbound in onDestroy, so
     * presenter callbacks only arrive between those two calls.
     */
    private val mPresenter: CostStaPresenter by lazy {
        CostStaPresenter()
    }


    /**
     * Picks the period type sent with every statistics request: true sends "2" and a bare year as
     * mDate, false sends "1" and a year-month.
     */
    private var mIsYear = false


    /**
     * Tracks which tab is active; setData uses it to decide which total must be non-zero to draw
     * the charts.
     */
    private var mIsIncome = true


    /**
     * Village choices for the filter popup; an entry with village_id -1 means no village filter
     * and is sent as an empty id string.
     */
    private var villageList = ArrayList<VillageBean>()


    /**
     * Index into villageList of the current choice; it is kept when the list is rebuilt, so it
     * must stay within the rebuilt list's size.
     */
    private var mVillageIndex = 0

    /**
     * Date parameter sent to the presenter, either "year-month" without zero padding or a bare
     * year.
     */
    private var mDate = ""

    /**
     * Text shown on the calendar button for the initial month.
     */
    private var mDateString = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the list with the no-filter entry so index 0 is valid before any village list has
        // been fetched.
        villageList.add(
            VillageBean(
                SPUtils.getInstance().getInt("property_id"),
                -1,
                "全部小区",
                true
            )
        )

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so its raw value is the previous month's 1-based number:
        // in March it is 2, giving "year-2". In January it is 0, so the code falls back to
        // December of the year before.
        mDate =
            if (calendar.get(Calendar.MONTH) == 0) (calendar.get(Calendar.YEAR) - 1).toString() + "-12" else calendar.get(
                Calendar.YEAR
            ).toString() + "-" + calendar.get(Calendar.MONTH)

        // Same previous-month calculation as mDate, formatted as display text instead of a request
        // parameter.
        mDateString =
            if (calendar.get(Calendar.MONTH) == 0) (calendar.get(Calendar.YEAR) - 1).toString() + "年12月" else calendar.get(
                Calendar.YEAR
            ).toString() + "年" + calendar.get(Calendar.MONTH) + "月"
    }


    override fun initView() {
        // Attaches first so the click handlers and start() below can call the presenter.
        mPresenter.attachView(this)

        lc_income.xAxis
        lc_income.axisLeft

        ic_address.findViewById<TextView>(R.id.tv_tip).text = "全部小区"
        ic_address.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ic_address)

        ic_calender.findViewById<TextView>(R.id.tv_tip).text = mDateString
        ic_calender.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ic_calendar)

        // Fetches the village list; the popup is only built and shown when it arrives in
        // setHouseVillage.
        ic_address.setOnClickListener {
            mPresenter.getHouseVillage(SPUtils.getInstance().getInt("property_id").toString())
        }

        // Opens the month/year picker, which updates mDate and the button text but does not query.
        ic_calender.setOnClickListener {
            showChoosePopWindow()
        }


        btn_search.setOnClickListener {
            if (TextUtils.isEmpty(ic_calender.findViewById<TextView>(R.id.tv_tip).text)) {
                showToast("请选择时间")
            }
            // Period type and village id are read at click time, so they reflect the latest picker
            // and popup choices.
            var typeString = if (mIsYear) "2" else "1"

            // The -1 id maps to an empty string, which the requests treat as all villages.
            var villageIds = if (villageList[mVillageIndex].village_id == -1) "" else villageList[mVillageIndex].village_id.toString()
            // The same button re-queries whichever tab is currently active.
            if (mIsIncome) {
                mPresenter.getCostIncomeStatistics(mDate, typeString, SPUtils.getInstance().getInt(
                    "property_id").toString(), villageIds)

            } else {
                mPresenter.getCostSpendStatistics(mDate, typeString, SPUtils.getInstance().getInt(
                    "property_id").toString(), villageIds)

            }

        }

        // Shows the income underline first, matching the income request made in start().
        changeTab(true)

        // Switching tab also re-queries at once with the current date, period type and village.
        ll_income.setOnClickListener {
            mIsIncome = true
            changeTab(true)
            var typeString = if (mIsYear) "2" else "1"

            // The isNotEmpty check guards against indexing an empty list.
            var villageIds = if (villageList.isNotEmpty() && villageList[mVillageIndex].village_id != -1) villageList[mVillageIndex].village_id.toString() else ""
            mPresenter.getCostIncomeStatistics(mDate, typeString, SPUtils.getInstance().getInt(
                "property_id").toString(), villageIds)

        }

        // Same as the income tab, but for spending, with the pay underline shown.
        ll_pay.setOnClickListener {
            mIsIncome = false
            changeTab(false)
            var typeString = if (mIsYear) "2" else "1"

            var villageIds = if (villageList.isNotEmpty() && villageList[mVillageIndex].village_id != -1) villageList[mVillageIndex].village_id.toString() else ""
            mPresenter.getCostSpendStatistics(mDate, typeString, SPUtils.getInstance().getInt(
                "property_id").toString(), villageIds)
        }

        // Strips the line chart down to a bottom x-axis with no grid, legend or y-axes, and turns
        // off zoom gestures. Its horizontal scale is set only by code in setData, and points are
        // highlighted by tap, not drag.
        val description = lc_income.description
        description.isEnabled = false
        lc_income.setDrawGridBackground(false)
        lc_income.axisLeft.isEnabled = false
        lc_income.axisRight.isEnabled = false
        lc_income.setPinchZoom(false)
        lc_income.legend.isEnabled = false
        lc_income.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lc_income.xAxis.setDrawGridLines(false)
        lc_income.xAxis.axisLineColor = Color.parseColor("#f5f5f5")
        lc_income.setHighlightPerTapEnabled(true)
        lc_income.setHighlightPerDragEnabled(false)
        lc_income.setScaleEnabled(false)
        // The three flags are passed straight to the shared pie-chart helper.
        PieChartHelper.setBasicProperties(pc_type, true, true, false)
    }

    override fun start() {
        // First load: income, monthly type "1", the default previous month and no village filter.
        mPresenter.getCostIncomeStatistics(mDate, "1", SPUtils.getInstance().getInt(
            "property_id").toString(), "")

    }

    /**
     * The view whose content the status layout manager swaps for success or empty states.
     */
    override fun getStatusShowView() = ll_chart

    override fun getTitleContent() = "费用统计"

    override fun layoutId() = R.layout.activity_cost_sta


    /**
     * Only the underline under the active tab is visible; the other one is GONE.
     */
    private fun changeTab(isInCome: Boolean) {
        if (isInCome) {
            v_income.visibility = View.VISIBLE
            v_pay.visibility = View.GONE
        } else {
            v_income.visibility = View.GONE
            v_pay.visibility = View.VISIBLE
        }
    }


    /**
     * Both totals are shown whatever the tab. The charts are drawn only when the active tab's
     * total is non-zero; otherwise the empty layout replaces them.
     */
    override fun setData(cost: CostSta) {
        tv_income.text = AppUtils.getMoneyWithSymbol(cost.total_money)
        tv_pay.text = AppUtils.getMoneyWithSymbol(cost.total_price)

        // Totals arrive as strings and are parsed here just for the zero test.
        var dataCount = if (mIsIncome) cost.total_money.toDouble() else cost.total_price.toDouble()
        if (dataCount != 0.0) {
            statusLayoutManager.showSuccessLayout()

            val lineEntries = ArrayList<Entry>()
            val xAxisValues = ArrayList<String>()
            val labels = ArrayList<String>()
            // X positions are 0, 1, 2… in list order, so each entry's x value is also its index
            // into labels and xAxisValues.
            var index: Float = 0f;
            if (cost.line_list.isNotEmpty()) {
                for (value in cost.line_list) {
                    lineEntries.add(Entry(index, value.money.toFloat()))
                    xAxisValues.add(value.date)
                    // The axis label drops the first five characters of the date, while the full
                    // date goes to xAxisValues for the marker.
                    val date = value.date.substring(5)
                    labels.add(date)
                    index++
                }
                //更新LineChart显示内容长度
                lc_income.viewPortHandler.refresh(Matrix(), lc_income, true)
                //设置压缩比例，其中6为一页能显示的点数
                val scaleX: Float = (cost.line_list.size.toFloat() / 6)
                // zoom multiplies the current scale, so the identity-matrix refresh above resets
                // the viewport first and zooms do not pile up across loads. With 12 points scaleX
                // is 12/6 = 2, so six points fit on one screen. With fewer than six the factor is
                // below 1.
                lc_income.zoom(scaleX, 1f, 0f, 0f)
            } else {
                lc_income.clear()
            }
            //x轴样式
            val xAxis = lc_income.xAxis;
            // The formatter is cleared and replaced on every load, so labels from an earlier
            // result are not kept.
            if (xAxis.valueFormatter != null) {
                lc_income.xAxis.valueFormatter = null
            }
            lc_income.xAxis.granularity = 1f
            lc_income.xAxis.valueFormatter = CustomXValueFormatter(labels)
            // A second formatter over the full dates feeds the tap marker, so the marker shows the
            // complete date while the axis shows the short one.
            val customXValueFormatter = CustomXValueFormatter(xAxisValues)
            val lineChartMarkView = LineChartMarkView(this, customXValueFormatter)
            lineChartMarkView.setChartView(lc_income)
            lc_income.marker = lineChartMarkView

            // Runs after the formatter and marker are set, so the redraw from invalidate uses
            // them.
            setLineData(lineEntries)
            lc_income.invalidate()

            val pieEntries = ArrayList<PieEntry>()
            val colorValues = ArrayList<Int>()
            val pieLabels = ArrayList<String>()
            // Each ring item becomes one pie slice with its name as the label and its formatted
            // price as the value label. A null formatted price adds no label.
            if (cost.ring_list.isNotEmpty()) {
                for (value in cost.ring_list) {
                    pieEntries.add(PieEntry(value.price.toFloat(), value.name))
                    val date = AppUtils.getMoneyWithSymbol(value.price)
                    if (date != null) {
                        pieLabels.add(date)
                    }
                    // Items without a color fall back to #333333; otherwise the server's color
                    // string is parsed as-is.
                    if (TextUtils.isEmpty(value.color)) {
                        colorValues.add(Color.parseColor("#333333"))
                    } else {
                        colorValues.add(Color.parseColor(value.color))
                    }
                }
            } else {
                pc_type.clear()
            }
            pc_type.setExtraTopOffset(15f)
            pc_type.setExtraBottomOffset(10f)
            // Offsets and the three numbers are passed through to the helper; the pie chart is
            // redrawn even when the ring list is empty, with empty lists.
            PieChartHelper.setPieData(
                pc_type,
                pieEntries,
                colorValues,
                pieLabels,
                3f,
                5f,
                50f
            )

        } else {
            // A zero total for the active tab shows the empty state, and the chart views are left
            // as they were.
            statusLayoutManager.showEmptyLayout()
        }
    }


    override fun setParkingStatData(t: ParkingStatBean) {

    }

    override fun setStatData(t: StatBean) {
    }

    /**
     * Rebuilds the choices from the response, then opens the popup with the current choice marked.
     */
    override fun setHouseVillage(houseVillage: Village) {
        villageList.clear();
        val bean = if (mVillageIndex == 0) VillageBean(
            SPUtils.getInstance().getInt("property_id"),
            -1,
            "全部小区",
            true
        ) else VillageBean(
            SPUtils.getInstance().getInt("property_id"),
            -1,
            "全部小区",
            false
        )

        // The no-filter entry always stays at index 0, followed by the server's villages, so
        // mVillageIndex keeps pointing at the same choice.
        villageList.add(bean)
        for (index in houseVillage.list ?: emptyList<VillageBean>()) {
            villageList.add(index)
        }
        // A choice past the end of a shorter new list falls back to all villages.
        if (mVillageIndex >= villageList.size) {
            mVillageIndex = 0
            ic_address.findViewById<TextView>(R.id.tv_tip).text = "全部小区"
        }
        // Marks the remembered choice so the popup opens with it selected.
        villageList[mVillageIndex].isSelect = true;
        val addressSelectPopup = AddressSelectPopup(this, villageList)
        addressSelectPopup.showAtLocation(sv_parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // The listener is set after showAtLocation but before any tap, since a selection needs a
        // user touch.
        addressSelectPopup.setOnSelectListener(object : AddressSelectPopup.OnSelectListener {

            override fun select(index: Int) {
                // Only the index and label change here; the new village is used by the next search
                // or tab click.
                mVillageIndex = index;

                ic_address.findViewById<TextView>(R.id.tv_tip).text = villageList[index].village_name

            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView so the presenter holds no view after destroy.
        mPresenter.detachView()
    }


    /**
     * Assigned on each setLineData call, either to the chart's existing first dataset or to a
     * newly styled one.
     */
    private lateinit var set1: LineDataSet


    /**
     * When the chart already has data, only the values of dataset 0 are replaced, so the style set
     * on the first load is kept. Otherwise a new styled dataset is created and installed.
     */
    private fun setLineData(values: ArrayList<Entry>) {
        // Both notify calls are needed: one recomputes the data's bounds, the other makes the
        // chart re-read them.
        if (lc_income.data != null && lc_income.data.dataSetCount > 0) {
            set1 = lc_income.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            lc_income.data.notifyDataChanged()
            lc_income.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(values, "")
            set1.color = Color.parseColor("#3A9FFF")
            set1.setCircleColor(Color.parseColor("#3A9FFF"))
            set1.lineWidth = 2f
            set1.circleRadius = 4f
            // A transparent highlight hides the crosshair lines, while the tapped point still
            // shows the marker.
            set1.highLightColor = Color.TRANSPARENT
            set1.setDrawCircleHole(true)
            set1.setDrawValues(false)

            set1.setDrawFilled(false)
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets
            val data = LineData(dataSets)
            lc_income.data = data
        }
    }


    /**
     * Builds a new picker on each open, with a custom layout whose buttons and tabs are wired in
     * customLayout.
     */
    private fun showChoosePopWindow() {
        // Each open starts in month mode, matching tvMonth being marked selected below. The
        // previous mode comes back if the picker closes without a submit.
        val previousIsYear = mIsYear
        var submitted = false
        mIsYear = false
        // Declared before building so the custom layout's listeners can reach the picker. They run
        // only after build() has assigned it.
        var options: TimePickerView? = null
        options = TimePickerBuilder(
            this,
            object : OnTimeSelectListener {
                // Called through returnData from the submit button; mIsYear at that moment decides
                // the date format.
                override fun onTimeSelect(date: Date, v: View) {
                    submitted = true
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    if (mIsYear) {
                        mDate = calendar.get(Calendar.YEAR).toString()
                        ic_calender.findViewById<TextView>(R.id.tv_tip).text = mDate + "年"
                    } else {
                        // MONTH is zero-based, so 1 is added here, unlike initData, which uses the
                        // raw value for the previous month.
                        mDate =calendar.get(Calendar.YEAR).toString() + "-"+ (calendar.get(Calendar.MONTH) + 1)
                        ic_calender.findViewById<TextView>(R.id.tv_tip).text =calendar.get(Calendar.YEAR).toString() + "年"+(calendar.get(Calendar.MONTH) + 1).toString() + "月"

                    }

                }
            })
            .setLayoutRes(R.layout.pickerview_time_pick,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
                        val btnSubmit = v.findViewById<Button>(R.id.btn_submit)
                        val btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                        val tvMonth = v.findViewById<TextView>(R.id.tv_month)
                        val tvYear = v.findViewById<TextView>(R.id.tv_year)
                        // Month mode is the default selection, matching the month-only wheel set
                        // by setType.
                        tvMonth.isSelected = true
                        tvTitle.text = "选择时间"
                        btnSubmit.setOnClickListener { //点击确定按钮
                            // returnData sends the wheel's date to onTimeSelect before the picker
                            // is dismissed.
                            options!!.returnData()
                            options?.dismiss()

                        }
                        btnCancel.setOnClickListener { options?.dismiss() }
                        // Tab taps only switch mode and wheel visibility; nothing is sent until
                        // submit.
                        tvMonth.setOnClickListener{
                            this@CostStaActivity.freshWheelViewInPicker(v,false,tvMonth,tvYear)
                        }
                        tvYear.setOnClickListener {
                            this@CostStaActivity.freshWheelViewInPicker(v,true,tvMonth,tvYear)

                        }
                    }
                })
            .setType(booleanArrayOf(false, true, false, false, false, false))// 仅显示月份
            .build()

        // options is non-null here because build() has just returned it.
        options.setOnDismissListener {
            if (!submitted) {
                mIsYear = previousIsYear
            }
        }
        options.show()
    }


    /**
     * Switches the picker between year and month mode: it sets mIsYear, moves the selected state
     * between the two tabs and shows only the matching wheel.
     */
    fun freshWheelViewInPicker(
        v: View,
        isYear: Boolean,
        textViewMonth: TextView,
        textViewYear: TextView
    ) {
        mIsYear = isYear

        textViewMonth.isSelected = !isYear
        textViewYear.isSelected = isYear
        if (isYear) {
            v.findViewById<WheelView>(R.id.year).visibility = View.VISIBLE
            v.findViewById<WheelView>(R.id.month).visibility = View.GONE
        } else {
            v.findViewById<WheelView>(R.id.year).visibility = View.GONE
            v.findViewById<WheelView>(R.id.month).visibility = View.VISIBLE
        }

        // The day, hour, minute and second wheels are hidden in both modes, so only one wheel is
        // ever visible.
        v.findViewById<WheelView>(R.id.day).visibility = View.GONE
        v.findViewById<WheelView>(R.id.hour).visibility = View.GONE
        v.findViewById<WheelView>(R.id.min).visibility = View.GONE
        v.findViewById<WheelView>(R.id.second).visibility = View.GONE

    }


}
