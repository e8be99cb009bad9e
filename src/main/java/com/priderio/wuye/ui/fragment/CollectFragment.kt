/*
 * Shows a paged, refreshable list of received parcels filtered by a status given at creation, and
 * opens a detail screen for a tapped row. Every load goes through
 * ExpressPresenter.getReceivedExpressList with the status, a search key, a page number and a page
 * size of 15, and results return through ExpressContract.View. The presenter is attached in
 * initView and detached in onDestroy. Page 1 is requested when the fragment becomes visible, on
 * each resume, and on a search from the search bar, and each of these resets currentPage to 1
 * first.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.contract.ExpressContract
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.mvp.presenter.ExpressPresenter
import com.priderio.wuye.ui.activity.ExpressDetailActivity
import com.priderio.wuye.ui.adapter.ExpressAdapter
import com.priderio.wuye.view.CustomSearchBar

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Argument key for the status that is sent with every list request.
 */
private const val ARG_STATUS = "status"

class CollectFragment : BaseRefreshListFragment<ExpressBean>(),ExpressContract.View<ExpressBean> {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Stays 0 when the arguments carry no status.
     */
    private var mStatus = 0
    /**
     * Backing list handed to the adapter in getRefreshAdapter.
     */
    private var mExpressList: ArrayList<ExpressBean> = ArrayList()
    /**
     * Created on first use, which is attachView in initView.
     */
    private val mPresenter by lazy { ExpressPresenter() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            mStatus = it.getInt(ARG_STATUS, 0)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter's data is cast to parcels, and position indexes it directly to find the
        // tapped row's id.
        val dataList: List<ExpressBean> = adapter?.data as List<ExpressBean>
        val toIntent = Intent(context, ExpressDetailActivity::class.java)
        toIntent.putExtra("detail_id", dataList[position].id)
        // Tells the detail screen it was opened from this list.
        toIntent.putExtra("isCollect",true)
        startActivity(toIntent)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            // The hint can arrive before the view exists, so the search box is queried only once
            // it is present.
            if(view?.findViewById<EditText>(R.id.et_search_key) != null) {
                requireView().findViewById<EditText>(R.id.et_search_key).clearFocus()
                currentPage = 1
                mPresenter.getReceivedExpressList(mStatus,
                requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),1,15)
            }else{
                if(view?.findViewById<EditText>(R.id.et_search_key) != null){
                    requireView().findViewById<EditText>(R.id.et_search_key).setText("")
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String,status: Int) =
                CollectFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putInt(ARG_STATUS, status)
                        // Inside Bundle.apply this name resolves to the fragment's own field, so
                        // the status is set on the instance immediately as well as stored in the
                        // arguments that onCreate reads again.
                        mStatus = status
                    }
                }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pass
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1 through loadData, with the search box's text as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    override fun loadData(page: Int) {
        // The base class runs its own page handling before this request is sent.
        super.loadData(page)
        mPresenter.getReceivedExpressList(mStatus,
                requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),page,15)
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        requireView().findViewById<CustomSearchBar>(R.id.search_layout)
            .setSearchHint("输入快递单号或手机号")
        requireView().findViewById<CustomSearchBar>(R.id.search_layout)
            .setOnSearchListener(object : CustomSearchBar.OnSearchListener{
                // Uses the key delivered by the search bar rather than reading the EditText, and
                // restarts paging from 1.
                override fun search(key: String) {
                    currentPage = 1
                    mPresenter.getReceivedExpressList(mStatus,key,1,15)
                }
            })
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return ExpressAdapter(R.layout.item_express, mExpressList, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
