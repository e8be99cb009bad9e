/*
 * Shows one of three statistics screens chosen by the integer "type" extra: 1 and 3 show a pie
 * chart plus a per-city bar list, and 2 shows a parking pie chart with the total in its centre.
 * initData reads the type and seeds villageList, and initView sets the views for that type and
 * wires the address picker and the search button. start asks CostStaPresenter for the matching
 * statistics, filtered by village when mVillageIndex is not -1. The presenter answers through
 * setStatData, setParkingStatData or setHouseVillage, and a choice in AddressSelectPopup calls
 * select, which stores the index and runs start again.
 */
package com.priderio.wuye.ui.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.CostStaContract
import com.priderio.wuye.mvp.model.bean.CityScheduleChart
import com.priderio.wuye.mvp.model.bean.Color
import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.mvp.model.bean.VillageBean
import com.priderio.wuye.mvp.presenter.CostStaPresenter
import com.priderio.wuye.ui.adapter.PeStatTypeAdapter
import com.priderio.wuye.ui.adapter.PerTypeAdapter
import com.priderio.wuye.view.chart.PieChartFixCover
import com.priderio.wuye.view.chart.PieChartHelper
import com.priderio.wuye.view.popupwindow.AddressSelectPopup
import com.github.mikephil.charting.data.PieEntry

import java.util.Collections

class StatActivity() : BaseActivity(), CostStaContract.View,AddressSelectPopup.OnSelectListener {

    /**
     * Left empty; this screen draws its results through setStatData and setParkingStatData
     * instead.
     */
    override fun setData(cost: CostSta) {
    }

    /**
     * Screen mode from the launching intent: 1, 2 or 3 picks a statistics kind, and any other
     * value gives the generic title and makes start do nothing.
     */
    private var type: Int = 0

    private val mPresenter: CostStaPresenter by lazy {
        CostStaPresenter()
    }

    /**
     * Villages offered in the address popup; mVillageIndex is a position in this list, so the list
     * and the index must describe the same contents.
     */
    private var villageList: ArrayList<VillageBean> = ArrayList()

    /**
     * Position in villageList of the chosen village, or -1 when none has been picked, in which
     * case requests send an empty village id.
     */
    private var mVillageIndex:Int = -1

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        villageList.clear()
        // Seeds one preselected "全部小区" entry with village_id -1 and the stored property_id;
        // setHouseVillage later replaces the whole list.
        var villageBean = VillageBean(SPUtils.getInstance().getInt("property_id"),-1,"全部小区",true)
        villageList.add(villageBean)
    }

    override fun getTitleContent(): String? {
        return when(type){
            1 -> "人流量统计"
            2 -> "车场统计"
            3 -> "工单统计"
            else -> "统计"
        }
    }

    /**
     * Hands the base class the pie chart block as the status view.
     */
    override fun getStatusShowView(): View {
        return findViewById<LinearLayout>(R.id.ll_pie_chart)
    }


    override fun initView() {
        mPresenter.attachView(this)
        // Type 2 hides the bar block from the start; types 1 and 3 show it, though setStatData
        // hides it again when the city list comes back empty.
        when(type){
            1 -> {
                findViewById<LinearLayout>(R.id.ll_bar_stat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bar_stat_name).text = "城市人流量"

                findViewById<TextView>(R.id.tv_pie_chart_name).text = "人数统计"
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bar_stat).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pie_chart_name).text = "总车位"
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_bar_stat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bar_stat_name).text = "城市工单量"

                findViewById<TextView>(R.id.tv_pie_chart_name).text = "工单统计"
            }
            else -> {

            }
        }

        findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = "全部小区"
        findViewById<View>(R.id.ic_address).findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ic_address)

        // Tapping the address row only fetches the village list; the popup opens once
        // setHouseVillage receives it.
        findViewById<View>(R.id.ic_address).setOnClickListener {
            mPresenter.getHouseVillage(SPUtils.getInstance().getInt("property_id").toString())
        }

        // The search button runs start again with the current type and village choice.
        findViewById<Button>(R.id.btn_search).setOnClickListener{
            start()
        }

        findViewById<RecyclerView>(R.id.rv_person_type).layoutManager = linearLayoutManager1
        findViewById<RecyclerView>(R.id.rv_person_type).adapter = typeAdapter

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.recycler_view).adapter = perStatAdapter

        PieChartHelper.setBasicProperties(findViewById<PieChartFixCover>(R.id.pcfc_person),
            false, true, false)
    }


    /**
     * Each branch sends the stored property_id plus the chosen village's id, or an empty string
     * when mVillageIndex is -1.
     */
    override fun start() {
        Log.d("TAG", "start type: $type", )
        when(type){
            1 -> mPresenter.getTrafficStatistics(SPUtils.getInstance().getInt("property_id").toString(),
                if(mVillageIndex != -1) villageList[mVillageIndex].village_id.toString() else ""
            )
            2 -> mPresenter.getParkingStatistics(SPUtils.getInstance().getInt("property_id").toString(),
                if(mVillageIndex != -1) villageList[mVillageIndex].village_id.toString() else ""
            )
            3 -> mPresenter.getRepairOrderStatistics(SPUtils.getInstance().getInt("property_id").toString(),
                if(mVillageIndex != -1) villageList[mVillageIndex].village_id.toString() else ""
            )
            else -> {

            }
        }
    }


    /**
     * Property initialisers run during construction, before initView attaches these managers; the
     * type legend scrolls horizontally and the city list vertically.
     */
    private val linearLayoutManager1 = LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false)

    private val linearLayoutManager2 = LinearLayoutManager(this,OrientationHelper.VERTICAL,false)


    private val typeList = ArrayList<Color>()

    private val perStatList = ArrayList<CityScheduleChart>()

    /**
     * The adapters wrap typeList and perStatList directly, so the lists are cleared and refilled
     * in place, and notifyDataSetChanged is what makes the change visible.
     */
    private val typeAdapter: PerTypeAdapter = PerTypeAdapter(R.layout.item_recycler_person_type,typeList)

    private val perStatAdapter: PeStatTypeAdapter = PeStatTypeAdapter(R.layout.item_recycler_person_stat,perStatList)


    /**
     * The legend is replaced only when colors is non-empty; otherwise the previous legend stays on
     * screen.
     */
    override fun setStatData(t: StatBean) {
        t.color?.let {
            if (it.isNotEmpty()){
                typeList.clear()
                typeList.addAll(it)
                typeAdapter.notifyDataSetChanged()
            }
        }

        // A non-empty city list shows the bar block, an empty one hides it, and a null one leaves
        // its visibility as it was.
        t.city_schedule_chart?.let {
            if (it.isNotEmpty()){
                findViewById<LinearLayout>(R.id.ll_bar_stat).visibility = View.VISIBLE
                perStatList.clear()
                perStatList.addAll(it)
                perStatAdapter.notifyDataSetChanged()
            }else{
                findViewById<LinearLayout>(R.id.ll_bar_stat).visibility = View.GONE
            }
        }

        // When pie_chart is null, the elvis branch at the end shows the empty layout.
        t.pie_chart?.run {
            statusLayoutManager.showSuccessLayout()
            findViewById<TextView>(R.id.tv_num).text = "数量："+total_count

            chart?.let {
                var entries: ArrayList<PieEntry> = arrayListOf()
                var colors: ArrayList<Int> = arrayListOf()
                var values: ArrayList<String> = arrayListOf()
                var success = false
                if (it.isNotEmpty()) {
                    // Sorts the chart list in place, ascending by than, so slices are added
                    // smallest first; than values 5, 0, 2 become 0, 2, 5.
                    Collections.sort(it) { left, right ->
                        left.than - right.than
                    }
                    // Zero items get no slice: with 0, 2, 5 only 2 and 5 become slices, labelled
                    // name plus "2" and name plus "5". If every value is zero, success stays false
                    // and the empty layout is shown.
                    it.forEach { chart ->
                        if (chart.than == 0) {
                            return@forEach
                        }
                        success = true
                        entries.add(PieEntry(chart.than.toFloat(), chart.name))
                        // chart.color must be a string that Color.parseColor accepts, such as
                        // "#RRGGBB", or the call throws.
                        colors.add(android.graphics.Color.parseColor(chart.color))
                        values.add(chart.name + chart.than.toString())
                    }
                }else{
                    statusLayoutManager.showEmptyLayout()
                    findViewById<PieChartFixCover>(R.id.pcfc_person).clear()
                }

                if(success)
                    PieChartHelper.setPieData(findViewById<PieChartFixCover>(R.id.pcfc_person),entries,colors,values,0f,0f,80f)
                else
                    statusLayoutManager.showEmptyLayout()
            }

            // A null chart list skips the let block above, so the empty layout is set here.
            if (chart == null){
                statusLayoutManager.showEmptyLayout()
            }
        } ?: statusLayoutManager.showEmptyLayout()
    }

    /**
     * The centre text shows parking.positionCount at 20dp; a null parking object shows the empty
     * layout and nothing below runs.
     */
    override fun setParkingStatData(t: ParkingStatBean) {
        if (t.parking != null){
            findViewById<PieChartFixCover>(R.id.pcfc_person).setDrawCenterText(true)

            findViewById<PieChartFixCover>(R.id.pcfc_person).setCenterText(t.parking.positionCount.toString())

            findViewById<PieChartFixCover>(R.id.pcfc_person).setCenterTextSizePixels(SizeUtils.dp2px(20f).toFloat())

        }else{
            statusLayoutManager.showEmptyLayout()
        }
        t.parking?.run{
            chart?.let {
                var entries: ArrayList<PieEntry> = arrayListOf()
                var colors: ArrayList<Int> = arrayListOf()
                var values: ArrayList<String> = arrayListOf()
                var success = false
                if (it.isNotEmpty()){
                    // Unlike setStatData, the success layout is shown only once the chart list is
                    // known to be non-empty.
                    statusLayoutManager.showSuccessLayout()
                    // Ascending by ratio; zero ratios are dropped the same way zero than values
                    // are for the other two types.
                    Collections.sort(it) { left, right ->
                        left.ratio - right.ratio
                    }
                    it.forEach { chart ->
                        if (chart.ratio==0){
                            return@forEach
                        }
                        success = true
                        entries.add(PieEntry(chart.ratio.toFloat(),chart.name))
                        colors.add(android.graphics.Color.parseColor(chart.color))
                        values.add(chart.name+chart.ratio.toString())
                    }
                }else{
                    statusLayoutManager.showEmptyLayout()
                    findViewById<PieChartFixCover>(R.id.pcfc_person).clear()
                }

                Log.d("TAG", "setParkingStatData: ")
                if (success)
                    PieChartHelper.setPieData(findViewById<PieChartFixCover>(R.id.pcfc_person),entries,colors,values,0f,0f,80f)
                else
                    statusLayoutManager.showEmptyLayout()
            }
        }
    }

    /**
     * Replaces the seeded list with the server's villages, then marks a selection: the previously
     * chosen index if there is one, otherwise every entry whose village_id is 0.
     */
    override fun setHouseVillage(houseVillage: Village) {
        villageList.clear()
        houseVillage.list.forEach {
            villageList.add(it)
        }
        if (mVillageIndex >= villageList.size){
            mVillageIndex = -1
            findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = "全部小区"
        }
        if (mVillageIndex != -1){
            // Assumes the new list keeps the same order as when that entry was chosen; an index
            // past its end was reset to -1 above.
            villageList[mVillageIndex].isSelect = true
        }else{
            villageList.forEach {
                if (it.village_id == 0){
                    it.isSelect = true
                }
            }
        }
        val addressSelectPopup = AddressSelectPopup(this, villageList)
        addressSelectPopup.showAtLocation(findViewById<ScrollView>(R.id.sv_parent), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,0)
        addressSelectPopup.setOnSelectListener(this)
    }

    /**
     * Called by AddressSelectPopup with a position in villageList; it updates the address label
     * and queries again at once, so no search tap is needed.
     */
    override fun select(index: Int) {
        mVillageIndex = index
        findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = villageList[index].village_name
        start()
    }


    override fun layoutId(): Int {
        return R.layout.activity_stat
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
