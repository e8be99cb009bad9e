/*
 * Shows one paged, refreshable list of work orders for a dispatch state (type) and an order kind
 * (genre), both read from the fragment arguments, and opens the detail screen for a tapped row.
 * Every reload goes through loadData, which sends the page, village id, type, search key, the
 * activity's filter for this type and genre to the presenter. Submitting a search, clearing the
 * search text, filterScreen and every resume all set currentPage to 1 before loading page 1. The
 * presenter is attached before super.initView() runs and detached in onDestroy.
 */
package com.priderio.wuye.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.WorkOrderPageContract
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.mvp.presenter.WorkOrderPagePresenter
import com.priderio.wuye.ui.activity.WorkOrderActivity
import com.priderio.wuye.ui.activity.WorkOrderDetailActivity
import com.priderio.wuye.ui.adapter.WorkOrderPageAdapter
import com.priderio.wuye.view.CustomSearchBar

class WorkOrderPageFragment
    : BaseRefreshListFragment<WorkOrderBean>(),
    WorkOrderPageContract.View<WorkOrderBean>,
    TextWatcher,
    View.OnClickListener {
    private var type = 0//派工状态 0待处理 1 部分处理 2 处理完成
    private val mPresenter: WorkOrderPagePresenter by lazy { WorkOrderPagePresenter() }
    private var genre = 1//工单类型 1 工单 2 报事

    // search key
    private var key = ""

    // Arguments must be set, because the !! throws otherwise; missing keys fall back to type 0 and
    // genre 1.
    override fun initData() {
        type = arguments!!.getInt("type", 0)
        genre = arguments!!.getInt("genre", 1)
    }

    override fun initView() {
        mPresenter.attachView(this)
        super.initView()
        requireView().findViewById<CustomSearchBar>(R.id.search_layout)
            .setOnSearchListener(object : CustomSearchBar.OnSearchListener {
                // The host activity must be a WorkOrderActivity for the keyboard call after the
                // load, and the listener must pass a non-null string because of s!!.
                override fun search(s: String?) {
                    key = s!!
                    // Resetting currentPage with the page-1 load keeps the base paging in step
                    // with the new result set.
                    currentPage = 1
                    loadData(1)
                    // hide keyboard
                    (activity as WorkOrderActivity).closeKeyBord(
                        requireView().findViewById<CustomSearchBar>(R.id.search_layout).findViewById(R.id.et_search_key),
                        context!!
                    )
                }

            })
        // Watching the same field lets afterTextChanged reload the full list as soon as the text
        // is cleared, with no search submit.
        requireView().findViewById<CustomSearchBar>(R.id.search_layout)
            .findViewById<EditText>(R.id.et_search_key).addTextChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_work_order_page

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return WorkOrderPageAdapter(R.layout.item_recycler_work_order_page)
    }

    override fun loadData(page: Int) {
        // type is also the index into WorkOrderActivity.filters, so type 1 sends filters[1]; every
        // value is sent as a string.
        mPresenter.getWorkOrderPageData(page.toString(), Constants.village_id, type.toString(), key, WorkOrderActivity.filters[type].toString(), genre.toString())
    }

    // Restarts from page 1 so the request reads the current filters[type].
    fun filterScreen() {
        currentPage = 1
        loadData(1)
    }

    // Passes the row's pigcms_id as a string plus genre; untreated is added only when status_msg
    // equals 未受理, so other rows leave that extra out.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var list = adapter.data
        val intent: Intent = Intent(context, WorkOrderDetailActivity::class.java)
        intent.putExtra("pigcms_id", (list[position] as WorkOrderBean).pigcms_id.toString())
        if ((list[position] as WorkOrderBean).status_msg == "未受理") {
            intent.putExtra("untreated", true)
        }
        intent.putExtra("genre", genre)
        startActivity(intent)
    }

    // Child-view taps always send untreated as true, whatever the row's status.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var list = adapter.data
        val intent: Intent = Intent(context, WorkOrderDetailActivity::class.java)
        intent.putExtra("pigcms_id", (list[position] as WorkOrderBean).pigcms_id.toString())
        intent.putExtra("untreated", true)
        intent.putExtra("genre", genre)
        startActivity(intent)
    }

    override fun onClick(view: View) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Only an emptied field reloads: deleting the last character clears key and fetches page 1
    // unfiltered, while other edits wait for a search submit.
    override fun afterTextChanged(s: Editable) {
        if (s.isEmpty()) {
            key = ""
            currentPage = 1
            loadData(1)
        }
    }

    // Reloads page 1 on every resume and keeps the current key and filter.
    override fun onFragmentResume() {
        super.onFragmentResume()
        currentPage = 1
        loadData(1)
    }
}
