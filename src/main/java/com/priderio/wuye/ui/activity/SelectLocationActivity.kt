/*
 * Lets the user pick a location in two steps and return it to the caller. start asks the presenter
 * for the first list for Constants.village_id, and the result fills singleList. Tapping an entry
 * there marks it selected, remembers its id, name and is_public flag, hides the second list and
 * requests its floors. The floor result fills and reveals the second list, and tapping a floor
 * returns all five chosen values with RESULT_OK and closes the screen. The presenter is attached
 * in initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.SelectLocationContract
import com.priderio.wuye.mvp.model.bean.LocationSingleList
import com.priderio.wuye.mvp.model.bean.LocationSingleListBean
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorList
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorListBean
import com.priderio.wuye.mvp.presenter.SelectLocationPresenter
import com.priderio.wuye.ui.adapter.SelectLocationFloorListAdapter
import com.priderio.wuye.ui.adapter.SelectLocationSingleListAdapter

/**
 * 选择位置
 */
class SelectLocationActivity : BaseActivity(), SelectLocationContract.View {
    private val mPresenter: SelectLocationPresenter by lazy { SelectLocationPresenter() }

    /**
     * Each RecyclerView needs its own LayoutManager, since one manager cannot be attached to two
     * views.
     */
    private val layoutManager1 =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager2 =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val singleList: ArrayList<LocationSingleList> = ArrayList()
    private val floorList: ArrayList<SelectLocationFloorList> = ArrayList()
    /**
     * Both adapters wrap these exact list instances, so results are copied into the lists in place
     * and then announced with notifyDataSetChanged rather than by swapping lists.
     */
    private val singleListAdapter = SelectLocationSingleListAdapter(
        R.layout.item_recycler_house_manage,
        singleList
    )
    private val floorListAdapter = SelectLocationFloorListAdapter(
        R.layout.item_recycler_house_manage,
        floorList
    )
    /**
     * Holds the current choice; until the user taps an entry the ids are "" and 0, and those
     * defaults would be returned if nothing were picked.
     */
    private var single_id = ""
    private var single_name = ""
    private var floor_id = 0
    private var floor_name = ""
    private var is_public = 0
    override fun getTitleContent(): String? {
        return "选择位置"
    }
    

    override fun initView() {
        mPresenter.attachView(this)
        val recyclerView1 = findViewById<RecyclerView>(R.id.recycler_view1)
        recyclerView1.layoutManager = layoutManager1
        val recyclerView2 = findViewById<RecyclerView>(R.id.recycler_view2)
        recyclerView2.layoutManager = layoutManager2
        recyclerView1.adapter = singleListAdapter
        recyclerView2.adapter = floorListAdapter
        singleListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val data: List<LocationSingleList> =
                        adapter.data as List<LocationSingleList>
                val singleItem = data[position]
                // Selection matches on single_id rather than position, so only one entry stays
                // marked unless two entries share an id.
                data.forEach {
                    if (it.single_id == singleItem.single_id) {
                        single_id = it.single_id
                        single_name = it.single_name
                        is_public = it.is_public
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
                val recyclerView2 = this@SelectLocationActivity.findViewById<RecyclerView>(
                    R.id.recycler_view2
                )
                // Hides the old floors while the new request is pending, so floors from the
                // previous choice cannot be tapped; they reappear only when a non-empty floor list
                // arrives.
                recyclerView2.visibility = View.GONE
                singleListAdapter.notifyDataSetChanged()
                // Sends is_public as a string taken from the tapped item, which is the same value
                // just stored in is_public.
                mPresenter.getSelectLocationFloorListData(
                    Constants.village_id, singleItem.is_public.toString(), single_id
                )
            }
        })
        floorListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val data: List<SelectLocationFloorList> =
                        adapter.data as List<SelectLocationFloorList>
                val floorItem = data[position]
                // Same single-select marking as the first list, keyed on floor_id.
                data.forEach {
                    if (it.floor_id == floorItem.floor_id) {
                        floor_id = it.floor_id
                        floor_name = it.floor_name
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
                floorListAdapter.notifyDataSetChanged()
                // floor_id and is_public go out as Int extras and the other three as String
                // extras, so the caller must read them with matching types.
                val intent = Intent()
                intent.putExtra("single_id", single_id)
                intent.putExtra("single_name", single_name)
                intent.putExtra("floor_id", floor_id)
                intent.putExtra("floor_name", floor_name)
                intent.putExtra("is_public", is_public)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }


    override fun initData() {

    }

    override fun start() {
        mPresenter.getSelectLocationSingleListData(Constants.village_id)
    }

    override fun layoutId(): Int {
        return R.layout.activity_select_location
    }

    override fun getSelectLocationSingleListResult(t: LocationSingleListBean) {
        // An empty response leaves any earlier entries on screen untouched.
        if (t.list.isNotEmpty()) {
            singleList.clear()
            singleList.addAll(t.list)
            singleListAdapter.notifyDataSetChanged()
        }
    }

    override fun getSelectLocationFloorListData(t: SelectLocationFloorListBean) {
        // An empty floor list leaves recycler_view2 hidden, so no floor can be tapped and the
        // screen cannot return a result for that choice.
        if (t.list.isNotEmpty()) {
            val recyclerView2 =
                this@SelectLocationActivity.findViewById<RecyclerView>(R.id.recycler_view2)
            recyclerView2.visibility = View.VISIBLE
            floorList.clear()
            floorList.addAll(t.list)
            floorListAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from reaching this view after it has been destroyed.
        mPresenter.detachView()
    }
}
