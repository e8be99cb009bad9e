/*
 * Lists the door-open records of one device and lets the user filter them with a search box.
 * onCreate reads the device_id and location extras and attaches the presenter. Each onResume and
 * each search call getOpenDoorRecord with the device id and the current key, and the results come
 * back through getRecordList. The key field is state shared by these paths: a search sets it and
 * clearing the box resets it, so returning to the screen repeats the last filter.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.OpenDoorRContract
import com.priderio.wuye.mvp.model.bean.OpenDoorRecord
import com.priderio.wuye.mvp.presenter.OpenDoorRPresenter
import com.priderio.wuye.ui.adapter.OpenDoorRAdapter
import com.priderio.wuye.view.CustomSearchBar
import kotlinx.android.synthetic.main.activity_open_door.*

/*
   开门记录
 */
class OpenDoorRActivity : BaseActivity(), OpenDoorRContract.View, TextWatcher {
    override fun layoutId(): Int {
        return R.layout.activity_open_door

    }

    private var mDeviceId = 0
    private var mRecordList = ArrayList<OpenDoorRecord>()

    private val mPresenter by lazy { OpenDoorRPresenter() }

    override fun initView() {
        common_recyclerView.layoutManager = layoutManager
        common_recyclerView.adapter = mAdapter
        search_bar_layout.setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(search_key: String) {
                key = search_key
                mPresenter.getOpenDoorRecord(mDeviceId, search_key)
            }
        })
        search_bar_layout.findViewById<EditText>(R.id.et_search_key).addTextChangedListener(this)

    }

    override fun getEmptyLayout(): Int {
        super.getEmptyLayout()
        return super.getEmptyLayout()
    }

    // Hands sv_content to BaseActivity's status handling, which getRecordList drives through
    // statusLayoutManager's success and empty layouts.
    override fun getStatusShowView(): View {
        return sv_content
    }

    private var mLocation: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        mLocation = intent?.getStringExtra("location").toString()
        super.onCreate(savedInstanceState)
        mDeviceId = intent?.getIntExtra("device_id", 0) ?: 0
        mPresenter.attachView(this)
    }


    override fun onResume() {
        super.onResume()
        mPresenter.getOpenDoorRecord(mDeviceId, key)
    }

    private val mAdapter by lazy { OpenDoorRAdapter(R.layout.item_open_door_record, mRecordList,mLocation) }
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // mRecordList is the instance the adapter was built with, so it is refilled in place and then
    // notified rather than reassigned. An empty result only switches to the empty layout, and the
    // earlier rows stay in the list.
    override fun getRecordList(t: List<OpenDoorRecord>) {
        if (t.isNotEmpty()) {
            mRecordList.clear()
            mRecordList.addAll(t)
            mAdapter.notifyDataSetChanged()
            statusLayoutManager.showSuccessLayout()
        } else {
            statusLayoutManager.showEmptyLayout()
        }
    }

    override fun getTitleContent(): String? {
        return "开门记录"
    }

    override fun initData() {
    }



    override fun start() {
    }

    private var key = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Only an emptied box triggers a reload. Clearing the text resets key to "" and fetches the
    // unfiltered records, while typing waits for the search bar's own search callback.
    override fun afterTextChanged(p0: Editable?) {
        if (p0.toString().isEmpty()) {
            key = ""
            mPresenter.getOpenDoorRecord(mDeviceId, key)
        }

    }
}
