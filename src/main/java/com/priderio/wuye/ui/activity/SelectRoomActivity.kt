/*
 * Lets the user search for a room and returns the chosen one to the caller. onResume asks the
 * presenter for rooms with an empty key, and the search bar asks again with the typed key. The
 * presenter answers through setRoomList, which fills mRoomList, the list the adapter shows.
 * Tapping a row puts that room's number, pigcms_id, owner name and phone into the result and
 * finishes.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.SelectRoomContract
import com.priderio.wuye.mvp.model.bean.RoomBean
import com.priderio.wuye.mvp.presenter.SelectRoomPresenter
import com.priderio.wuye.ui.adapter.RoomAdapter
import com.priderio.wuye.view.CustomSearchBar

class SelectRoomActivity : BaseActivity() ,SelectRoomContract.View{

    private val mPresenter:SelectRoomPresenter by lazy {
        SelectRoomPresenter()
    }

    private var mRoomList = arrayListOf<RoomBean>()
    /**
     * The adapter wraps mRoomList itself, so setRoomList changes that list in place instead of
     * reassigning it.
     */
    private var mAdapter = RoomAdapter(R.layout.item_owner,mRoomList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {

    }

    override fun getStatusShowView(): View {
        return findViewById<NestedScrollView>(R.id.sv_content)
    }

    override fun start() {

    }

    override fun onResume() {
        super.onResume()
        // The empty key is sent on every resume, so the full list replaces any earlier search
        // results.
        mPresenter.searchRoom("")
    }

    override fun initView() {
        // Attached here and detached in onDestroy; setRoomList is only reached while attached.
        mPresenter.attachView(this)
        findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object :CustomSearchBar.OnSearchListener{
            override fun search(key: String?) {
                // The key must not be null, or the !! throws.
                mPresenter.searchRoom(key!!)
            }

        })
        findViewById<RecyclerView>(R.id.rv_room_list).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var intent = Intent()
                intent.putExtra("room_num",mRoomList[position].room_num)
                intent.putExtra("pigcms_id",mRoomList[position].pigcms_id)
                intent.putExtra("owner_name",mRoomList[position].name)
                intent.putExtra("phone",mRoomList[position].phone)
                // The caller must check for result code 1000, not RESULT_OK, to read these extras.
                setResult(1000,intent)
                finish()
            }

        })
    }

    override fun setRoomList(list: List<RoomBean>) {
        // An empty result shows the empty layout but leaves the earlier rows in mRoomList and the
        // adapter.
        if (list.isNotEmpty()){
            mRoomList.clear()
            mRoomList.addAll(list)
            mAdapter.notifyDataSetChanged()
            statusLayoutManager.showSuccessLayout()
        }else{
            statusLayoutManager.showEmptyLayout()
        }
    }

    override fun getTitleContent(): String? {
        return "选择房间"
    }

    override fun layoutId(): Int {
        return R.layout.activity_select_room
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
