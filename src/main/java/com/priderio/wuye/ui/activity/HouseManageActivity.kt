/*
 * Runs a four-level drill-down picker for the rooms of the village in Constants.village_id, plus a
 * free-text room search. start() loads the first level. Each tapped row is marked selected, its id
 * is stored and the deeper lists are hidden before the presenter is asked for the next level. Each
 * result callback refills the matching backing list and shows its RecyclerView only when the list
 * is non-empty. A room tap or a search hit opens HouseInfoActivity with room_id as a string extra,
 * and the presenter stays attached from initView until onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.priderio.wuye.showToast
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.HouseManageContract
import com.priderio.wuye.mvp.model.bean.FloorList
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerList
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.RoomList
import com.priderio.wuye.mvp.model.bean.RoomListBean
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean
import com.priderio.wuye.mvp.model.bean.SingleList
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.mvp.presenter.HouseManagePresenter
import com.priderio.wuye.ui.adapter.FloorListAdapter
import com.priderio.wuye.ui.adapter.LayerListAdapter
import com.priderio.wuye.ui.adapter.RoomListAdapter
import com.priderio.wuye.ui.adapter.SearchRoomAdapter
import com.priderio.wuye.ui.adapter.SingleListAdapter

class HouseManageActivity : BaseActivity(), HouseManageContract.View {

    /**
     * Created lazily on first use, which is the attachView call in initView.
     */
    private val mPresenter by lazy { HouseManagePresenter() }

    /**
     * Each RecyclerView gets its own manager, because one LinearLayoutManager cannot be attached
     * to two RecyclerViews at once.
     */
    private val layoutManager1 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager3 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    private val layoutManager4 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    /**
     * These lists are handed to the adapters below, so the result callbacks fill them in place and
     * then only need to call notifyDataSetChanged.
     */
    private val singleList = ArrayList<SingleList>()
    private val floorList = ArrayList<FloorList>()
    private val layerList = ArrayList<LayerList>()
    private val roomList = ArrayList<RoomList>()
    /**
     * Each id stays 0 until a row at its level is tapped, and keeps its last value after deeper
     * levels are reloaded.
     */
    private var single_id = 0
    private var floor_id = 0
    private var layer_id = 0
    private var room_id = 0
    private val singleListAdapter = SingleListAdapter(R.layout.item_recycler_house_manage, singleList)
    private val floorListAdapter = FloorListAdapter(R.layout.item_recycler_house_manage, floorList)
    private val layerListAdapter = LayerListAdapter(R.layout.item_recycler_house_manage, layerList)
    private val roomListAdapter = RoomListAdapter(R.layout.item_recycler_house_manage, roomList)
    private val roomSearchAdapter = SearchRoomAdapter()

    override fun getTitleContent(): String = "房间管理"

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_house_manage
    }

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<RecyclerView>(R.id.recycler_view1).layoutManager = layoutManager1
        findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = layoutManager2
        findViewById<RecyclerView>(R.id.recycler_view3).layoutManager = layoutManager3
        findViewById<RecyclerView>(R.id.recycler_view4).layoutManager = layoutManager4
        findViewById<RecyclerView>(R.id.recycler_view1).adapter = singleListAdapter
        findViewById<RecyclerView>(R.id.recycler_view2).adapter = floorListAdapter
        findViewById<RecyclerView>(R.id.recycler_view3).adapter = layerListAdapter
        findViewById<RecyclerView>(R.id.recycler_view4).adapter = roomListAdapter
        // The click handlers run in a fixed order: building, then floor, then layer, then room.
        // Each handler's request needs the ids stored by the levels above it.
        singleListAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as SingleList).let { current ->
                adapter.data.map { it as SingleList }.forEach {
                    // Only rows whose id equals the tapped row's id are selected. For example,
                    // with ids 3, 5 and 7 and a tap at position 1, single_id becomes 5 and rows 3
                    // and 7 are cleared. Rows that share an id are all selected together.
                    if (it.single_id == current.single_id) {
                        single_id = it.single_id
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
                // The deeper lists are hidden right away, so stale floors, layers or rooms from an
                // earlier pick are not shown while the new floor list loads. They only reappear
                // once a non-empty result arrives.
                findViewById<RecyclerView>(R.id.recycler_view2).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycler_view3).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycler_view4).visibility = View.GONE
                singleListAdapter.notifyDataSetChanged()
                mPresenter.getFloorListData(Constants.village_id, single_id.toString())
            }
        }
        floorListAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as FloorList).let { current ->
                adapter.data.map { it as FloorList }.forEach {
                    if (it.floor_id == current.floor_id) {
                        floor_id = it.floor_id
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
            }
            // Only the layer and room lists are hidden here, because the floor list stays visible
            // while its own row selection changes.
            findViewById<RecyclerView>(R.id.recycler_view3).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_view4).visibility = View.GONE
            floorListAdapter.notifyDataSetChanged()
            //拉取楼层信息
            mPresenter.getLayerListData(Constants.village_id, floor_id.toString())
        }
        // The room request is sent with floor_id, not single_id, together with the layer just
        // tapped.
        layerListAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as LayerList).let { current ->
                adapter.data.map { it as LayerList }.forEach {
                    if (it.layer_id == current.layer_id) {
                        layer_id = it.layer_id
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
            }
            findViewById<RecyclerView>(R.id.recycler_view4).visibility = View.GONE
            layerListAdapter.notifyDataSetChanged()
            //拉取房间号信息
            mPresenter.getRoomListData(Constants.village_id, floor_id.toString(), layer_id.toString())
        }
        // This is the last level, so instead of fetching more data the tap opens the room's detail
        // screen.
        roomListAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as RoomList).let { current ->
                adapter.data.map { it as RoomList }.forEach {
                    if (it.room_id == current.room_id) {
                        room_id = it.room_id
                        it.isSelect = true
                    } else {
                        it.isSelect = false
                    }
                }
            }
            roomListAdapter.notifyDataSetChanged()
            val intent = Intent(this@HouseManageActivity, HouseInfoActivity::class.java)
            intent.putExtra("room_id", room_id.toString())
            startActivity(intent)
        }
        //房间号搜索相关配置
        findViewById<RecyclerView>(R.id.rv_search_result).adapter = roomSearchAdapter
        // Search hits open the detail screen directly, without touching the four-level selection
        // state.
        roomSearchAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this@HouseManageActivity, HouseInfoActivity::class.java)
            val data = roomSearchAdapter.data[position]
            intent.putExtra(
                "room_id",
                data.room_id.toString()
            )
            startActivity(intent)
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Every keystroke sends a search request. Clearing the field only hides the results
            // view, so the old hits remain in the adapter until the next search.
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (charSequence == null || charSequence.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
                } else {
                    mPresenter.searchVillageRoomByInfo(Constants.village_id, charSequence.toString())
                }
            }
        })
        // The button searches again with the current text, even when the field is empty.
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val str = findViewById<EditText>(R.id.et_search).text.toString()
            mPresenter.searchVillageRoomByInfo(Constants.village_id, str)
        }
    }

    /**
     * Only the first level is loaded up front. Every deeper level is fetched in response to a tap.
     */
    override fun start() {
        mPresenter.getSingleListData(Constants.village_id)
    }

    /**
     * An empty result leaves the previous list and the view untouched and only shows the message,
     * if one is given. This pattern is repeated by all four list callbacks.
     */
    override fun getSingleListResult(t: SingleListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            singleList.clear()
            singleList.addAll(t.list)
            singleListAdapter.notifyDataSetChanged()
        } else {
            msg?.let { showToast(msg) }
        }
    }

    /**
     * Showing recycler_view2 here undoes the hiding done by the building click, but only when
     * floors were returned.
     */
    override fun getFloorListResult(t: FloorListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view2).visibility = View.VISIBLE
            floorList.clear()
            floorList.addAll(t.list)
            floorListAdapter.notifyDataSetChanged()
        } else {
            msg?.let { showToast(msg) }
        }
    }

    override fun getLayerListResult(t: LayerListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view3).visibility = View.VISIBLE
            layerList.clear()
            layerList.addAll(t.list)
            layerListAdapter.notifyDataSetChanged()
        } else {
            msg?.let { showToast(msg) }
        }
    }

    override fun getRoomListResult(t: RoomListBean, msg: String?) {
        if (t.list.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view4).visibility = View.VISIBLE
            roomList.clear()
            roomList.addAll(t.list)
            roomListAdapter.notifyDataSetChanged()
        } else {
            msg?.let { showToast(msg) }
        }
    }

    /**
     * The adapter always receives the new data, but the view is only made visible for a non-empty
     * result. An empty result therefore leaves the view in its current state while clearing its
     * rows.
     */
    override fun searchVillageRoomByInfo(beans: List<SearchVillageRoomByInfoBean>) {
        LogUtils.d("当前搜索的数据:" + beans.toString())
        if (beans.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.VISIBLE
        }
        roomSearchAdapter.setNewData(beans)
    }

    /**
     * Detaching here pairs with attachView in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
