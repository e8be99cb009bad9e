/*
 * Shows hardware statistics for the current property as an info list plus a list of pie charts,
 * optionally narrowed to one village. The property id always comes from the SPUtils key
 * "property_id". The village choice lives in villageList and mVillageIndex, seeded in onCreate
 * with an "all villages" entry whose id -1 is sent as an empty string. Tapping the address row
 * fetches the villages, setHouseVillage replaces the list and opens a selection popup, and
 * choosing an entry or pressing search calls getHardWareStatic, whose result lands in setData.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.HardwareStaContract
import com.priderio.wuye.mvp.model.bean.HardwareSta
import com.priderio.wuye.mvp.model.bean.InfoBean
import com.priderio.wuye.mvp.model.bean.StaList
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.mvp.model.bean.VillageBean
import com.priderio.wuye.mvp.presenter.HardwareStaPresenter
import com.priderio.wuye.ui.adapter.HardwareInfoAdapter
import com.priderio.wuye.ui.adapter.PieChartAdapter
import com.priderio.wuye.view.popupwindow.AddressSelectPopup

/**
 * 硬件统计
 */
class HardwareStaActivity : BaseActivity(), HardwareStaContract.View {

    private val mPresenter by lazy { HardwareStaPresenter() }
    private var villageList = ArrayList<VillageBean>() //小区列表
    private var mVillageId = ""
    private var mVillageIndex = 0
    private var mInfoList = ArrayList<InfoBean>()
    private val mInfoAdapter = HardwareInfoAdapter(R.layout.item_hardware_info, mInfoList)
    private var mChartList = ArrayList<StaList>()
    private val mChartAdapter = PieChartAdapter(R.layout.item_hardware_pie_chart, mChartList)

    override fun layoutId(): Int = R.layout.activity_hardware_sta

    /**
     * The info list is the view that the status layout switches between its empty and success
     * states in setData.
     */
    override fun getStatusShowView(): View {
        return findViewById<RecyclerView>(R.id.common_recyclerView)
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Placeholder entry whose village_id -1 means no village filter. It is pre-selected, so
        // index 0 starts as "all villages".
        val bean = VillageBean(SPUtils.getInstance().getInt("property_id"), -1, "全部小区", true)
        villageList.add(bean)
    }

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<RecyclerView>(R.id.common_recyclerView).adapter = mInfoAdapter
        findViewById<RecyclerView>(R.id.common_recyclerView_chart).adapter = mChartAdapter
        findViewById<RecyclerView>(R.id.common_recyclerView_chart).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = "全部小区"
        findViewById<View>(R.id.ic_address).findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ic_address)
        findViewById<View>(R.id.ic_address).setOnClickListener { mPresenter.getHouseVillage(SPUtils.getInstance().getInt("property_id").toString()) }
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            getHardWareStatic()
        }
    }

    private fun getHardWareStatic() {
        // Example: the placeholder at index 0 has id -1 and sends "", so the statistics cover the
        // whole property. An entry with village_id 15 sends "15".
        val villageId = if (villageList[mVillageIndex].village_id == -1) "" else villageList[mVillageIndex].village_id.toString()
        mPresenter.getHardwareStatistics(SPUtils.getInstance().getInt("property_id").toString(), villageId)
    }

    override fun start() {
        // The first load uses mVillageId, which is never assigned and stays empty, so it asks for
        // every village of the property.
        mPresenter.getHardwareStatistics(SPUtils.getInstance().getInt("property_id").toString(), mVillageId)
    }

    override fun setData(hardware: HardwareSta) {
        // A null or empty info list shows the empty state. Otherwise the shared list is replaced
        // in place, so the adapter built over it sees the new rows.
        if (hardware.info.isNullOrEmpty()) {
            statusLayoutManager.showEmptyLayout()
        } else {
            statusLayoutManager.showSuccessLayout()
            mInfoList.clear()
            mInfoList.addAll(hardware.info)
            mInfoAdapter.notifyDataSetChanged()
        }

        // The chart list is hidden rather than cleared when no data comes back, so earlier entries
        // stay in mChartList but are not shown.
        if (hardware.list.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.common_recyclerView_chart).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.common_recyclerView_chart).visibility = View.VISIBLE
            mChartList.clear()
            mChartList.addAll(hardware.list)
            mChartAdapter.notifyDataSetChanged()
        }
    }

    override fun setHouseVillage(houseVillage: Village) {
        // The "all villages" placeholder is added back first, so index 0 still means every village
        // and the villages from houseVillage.list follow it.
        villageList.clear()
        villageList.add(VillageBean(SPUtils.getInstance().getInt("property_id"), -1, "全部小区", false))
        for (village in houseVillage.list) {
            villageList.add(village)
        }

        val addressSelectPopup = AddressSelectPopup(this, villageList)
        addressSelectPopup.showAtLocation(findViewById<NestedScrollView>(R.id.sv_parent), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        addressSelectPopup.setOnSelectListener(object : AddressSelectPopup.OnSelectListener {
            // A selection stores the index and updates the address label, then fetches the
            // statistics for that village at once.
            override fun select(index: Int) {
                mVillageIndex = index
                findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = villageList[index].village_name
                getHardWareStatic()
            }
        })
        // Marks the previously chosen index again, so the popup opens with it highlighted.
        if (mVillageIndex !in villageList.indices) {
            mVillageIndex = 0
            findViewById<View>(R.id.ic_address).findViewById<TextView>(R.id.tv_tip).text = villageList[0].village_name
        }
        if (mVillageIndex != -1) {
            villageList[mVillageIndex].isSelect = true
            addressSelectPopup.setIndex(mVillageIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }

    override fun getTitleContent(): String? = "硬件统计"
}
