/*
 * Runs a four-level drill-down (single, floor, layer, room) to pick a room, then opens
 * SelectMeterProjectActivity for it. Tapping an item in one column marks it as the only selected
 * item, hides the deeper columns and asks the presenter for the next level using the chosen id.
 * The presenter answers through the get...Result callbacks, which refill the next column and
 * resize the columns through adjustRecycleView. The four ArrayLists are shared with their
 * adapters, so results are written into them in place and then notified. The presenter is attached
 * in initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.MeterSRContract
import com.priderio.wuye.mvp.model.bean.FloorList
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerList
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.MeterRoomList
import com.priderio.wuye.mvp.model.bean.SingleList
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.mvp.model.bean.Vacancy
import com.priderio.wuye.mvp.presenter.MeterSRPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.FloorListAdapter
import com.priderio.wuye.ui.adapter.LayerListAdapter
import com.priderio.wuye.ui.adapter.MeterRoomAdapter
import com.priderio.wuye.ui.adapter.SingleListAdapter

import kotlinx.android.synthetic.main.activity_meter_select_room.*

class MeterSelectRoomActivity : BaseActivity(), MeterSRContract.View {

    // Created lazily, so the presenter exists only from its first use.
    private val mPresenter by lazy { MeterSRPresenter() }

    // Each list is handed by reference to its adapter below. Clearing and refilling it in place is
    // what changes a column's contents. Assigning a new list object would leave the adapter
    // showing the old one.
    private val mSingleList = ArrayList<SingleList>()
    private val mFloorList = ArrayList<FloorList>()
    private val mLayerList = ArrayList<LayerList>()
    private val mRoomList = ArrayList<Vacancy>()

    private val mSingleListAdapter = SingleListAdapter(R.layout.item_recycler_house_manage, mSingleList)
    private val mFloorListAdapter = FloorListAdapter(R.layout.item_recycler_house_manage, mFloorList)
    private val mLayerListAdapter = LayerListAdapter(R.layout.item_recycler_house_manage, mLayerList)
    private val mRoomListAdapter = MeterRoomAdapter(R.layout.item_meter_room, mRoomList)

    // These hold the id chosen at each level and stay 0 until an item is tapped. The first three
    // are sent to the presenter, and mLayerId is also passed on to the next screen.
    private var mSingleId: Int = 0
    private var mFloorId: Int = 0
    private var mLayerId: Int = 0
    private var mRoomId: Int = 0

    override fun getTitleContent(): String? {
        return "选择房间"
    }

    override fun layoutId(): Int {
        return R.layout.activity_meter_select_room
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
    }

    override fun initView() {
        common_toolbar.setRightText("历史列表")
        // Attached before any request is made, so that result callbacks have a view to deliver to.
        mPresenter.attachView(this)
        recycler_view1.adapter = mSingleListAdapter
        recycler_view2.adapter = mFloorListAdapter
        recycler_view3.adapter = mLayerListAdapter
        recycler_view4.adapter = mRoomListAdapter

        common_toolbar.textViewRightText.setOnClickListener {
            val intent = Intent(this, MeterHistoryActivity::class.java)
            startActivity(intent)
        }

        // Marks as selected every item whose single_id equals the tapped one and clears all the
        // others. For example, tapping position 2 of [7, 8, 9] selects only id 9.
        mSingleListAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as List<SingleList>? ?: throw NullPointerException()

            val singleList = list[position]
            for (singleBean in list) {
                if (singleBean.single_id == singleList.single_id) {
                    mSingleId = singleBean.single_id
                    singleBean.isSelect = true
                } else {
                    singleBean.isSelect = false
                }
            }
            // Hides the deeper columns so floors, layers and rooms from a previously chosen unit
            // are not shown while the new floors load. getFloorListResult shows column 2 again
            // only when floors arrive.
            recycler_view2.visibility = View.GONE
            recycler_view3.visibility = View.GONE
            recycler_view4.visibility = View.GONE
            mSingleListAdapter.notifyDataSetChanged()
            mPresenter.getMeterFloorList(mSingleId)
        }
        // Works the same way as the unit column, one level down. The unit column stays visible, so
        // only columns 3 and 4 are hidden.
        mFloorListAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as List<FloorList>? ?: throw NullPointerException()
            val floorList = list[position]
            for (floor in list) {
                if (floor.floor_id == floorList.floor_id) {
                    mFloorId = floor.floor_id
                    floor.isSelect = true
                } else {
                    floor.isSelect = false
                }
            }
            recycler_view3.visibility = View.GONE
            recycler_view4.visibility = View.GONE
            mFloorListAdapter.notifyDataSetChanged()
            mPresenter.getMeterLayerList(mFloorId)
        }
        // Only the room column depends on the layer, so it is the only column hidden before the
        // new room list is requested.
        mLayerListAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as List<LayerList>? ?: throw NullPointerException()
            val layerList = list[position]
            for (singleBean in list) {
                if (singleBean.layer_id == layerList.layer_id) {
                    mLayerId = singleBean.layer_id
                    singleBean.isSelect = true
                } else {
                    singleBean.isSelect = false
                }
            }
            recycler_view4.visibility = View.GONE
            mLayerListAdapter.notifyDataSetChanged()
            mPresenter.getMeterRoomList(mLayerId)
        }
        // Unlike the other columns, a room tap requests no further list. It leaves this screen and
        // passes along the layer, the room and the tapped position.
        mRoomListAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as List<Vacancy>?
            if (list == null) {
                throw NullPointerException()
            }

            val vacancyList = list[position]
            for (vacancyBean in list) {
                if (vacancyBean.room_id == vacancyList.room_id) {
                    mRoomId = vacancyBean.room_id
                    vacancyBean.isSelect = true
                } else {
                    vacancyBean.isSelect = false
                }
            }
            mRoomListAdapter.notifyDataSetChanged()
            val intent = Intent(this, SelectMeterProjectActivity::class.java)
            intent.putExtra("layer_id",mLayerId)
            // The page is the tapped row plus one, so the first room sends 1 and the fourth sends
            // 4.
            intent.putExtra("page",position + 1)
            intent.putExtra("room_id",vacancyList.room_id)
            startActivity(intent)
        }
    }

    // Only the top-level list loads automatically. Every deeper level is requested from a click
    // handler.
    override fun start() {
        mPresenter.getMeterSingleList()
    }

    // A non-empty result replaces the column's contents. An empty result keeps the old items and
    // toasts the server message, or the fixed fallback text when the message is empty. A null
    // message shows nothing.
    override fun getSingleListResult(t: SingleListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            mSingleList.clear()
            mSingleList.addAll(t.list)
            mSingleListAdapter.notifyDataSetChanged()
        }else{
            if(msg !=null) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg)
                } else {
                    showToast("该楼栋下没有单元")
                }
            }
        }
    }

    // With floors, the unit column is narrowed and the floor column is revealed (type 1). With
    // none, the unit column widens back to full width (type 2), and the floor column stays hidden
    // from the earlier click.
    override fun getFloorListResult(t: FloorListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            adjustRecycleView(1)
            mFloorList.clear()
            mFloorList.addAll(t.list)
            mFloorListAdapter.notifyDataSetChanged()
        }else{
            adjustRecycleView(2)
            if(msg !=null) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg)
                } else {
                    showToast("该单元下没有楼层")
                }
            }
        }
    }

    // Follows the same pattern one level down: type 3 reveals the layer column and type 4 widens
    // the floor column again.
    override fun getLayerListResult(t: LayerListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            adjustRecycleView(3)
            mLayerList.clear()
            mLayerList.addAll(t.list)
            mLayerListAdapter.notifyDataSetChanged()
        }else{
            adjustRecycleView(4)
            if(msg !=null) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg)
                } else {
                    showToast("该楼层下没有房间")
                }
            }
        }
    }

    override fun getRoomListResult(t: MeterRoomList, msg: String?) {
        // The version flag is stored application-wide before the emptiness check, so it is updated
        // even when the layer has no rooms.
        MyApplication.newVersionCharge = t.is_new_version
        if (t.vacancy_list.isNotEmpty()) {
            adjustRecycleView(5)
            mRoomList.clear()
            mRoomList.addAll(t.vacancy_list)
            mRoomListAdapter.notifyDataSetChanged()
        }else{
            adjustRecycleView(6)
            // Unlike the other levels, there is no fallback text here, so an empty message shows
            // no toast at all.
            if (msg != null && !TextUtils.isEmpty(msg)) {
                showToast(msg)
            }
        }
    }

    // The presenter is detached after the base teardown, so callbacks stop reaching this activity
    // once it is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Odd types narrow the parent column and reveal the next one; even types let the parent column fill the width.
    private fun adjustRecycleView(type:Int){
        // The types come in pairs, one pair per parent column: 1/2 for column 1, 3/4 for column 2
        // and 5/6 for column 3. For example, type 5 narrows the layer column and shows the room
        // column. Any other value changes nothing.
        when(type){
            1 -> {
                setWidth(recycler_view1)
                recycler_view2.visibility = View.VISIBLE
            }
            2 -> {
                setWidthMatchParent(recycler_view1)
            }
            3 -> {
                setWidth(recycler_view2)
                recycler_view3.visibility = View.VISIBLE
            }
            4 -> {
                setWidthMatchParent(recycler_view2)
            }
            5 -> {
                setWidth(recycler_view3)
                recycler_view4.visibility = View.VISIBLE
            }
            6 -> {
                setWidthMatchParent(recycler_view3)
            }
        }
    }

    // New params replace the old ones entirely, so any margins or weight set on this column by the
    // layout are dropped.
    private fun setWidthMatchParent(recycle: RecyclerView){
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        recycle.layoutParams = params
    }

    private fun setWidth(recycle: RecyclerView){
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The width is a quarter of the screen minus 30dp, so up to four columns fit side by side.
        // For example, on a 1080px screen at density 3, the result is (1080 − 90) / 4 = 247px.
        params.width = (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(30f))/4
        recycle.layoutParams = params
    }

}
