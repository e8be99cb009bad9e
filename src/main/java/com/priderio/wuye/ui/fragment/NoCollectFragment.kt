/*
 * Lists express parcels for one status (mStatus) as a paged, refreshable list with a search bar,
 * and opens a parcel's detail on tap. The status comes from newInstance's arguments, and onCreate
 * restores it and attaches the lazily made ExpressPresenter. Data is requested from that presenter
 * with mStatus and a page size of 10 along several paths: onResume and the base class's paging
 * through loadData, the search bar's listener, and becoming visible in a pager. Apart from paging,
 * each path resets currentPage to 1 first, so later paging continues from the fresh first page.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.mvp.contract.ExpressContract
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.mvp.presenter.ExpressPresenter
import com.priderio.wuye.ui.activity.ExpressDetailActivity
import com.priderio.wuye.ui.adapter.ExpressAdapter
import com.priderio.wuye.view.CustomSearchBar

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_STATUS = "status"

class NoCollectFragment : BaseRefreshListFragment<ExpressBean>(), ExpressContract.View<ExpressBean> {
    private var param1: String? = null
    private var param2: String? = null
    private var mStatus: Int = 0
    private var mExpressList = arrayListOf<ExpressBean>()
    /**
     * Lazy, so the presenter is created on first use in onCreate and the same instance serves
     * every later request.
     */
    private val mPresenter:ExpressPresenter by lazy { ExpressPresenter() }

    companion object {

        // The title is not stored; the bundle receives the new fragment's current param1.
        @JvmStatic
        fun newInstance(title: String,status:Int) =
            NoCollectFragment().apply {
                arguments = Bundle().apply {
                    // mStatus is kept on the instance, and in the bundle for a recreated instance.
                    mStatus = status
                    putInt(ARG_STATUS, status)
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            mStatus = it.getInt(ARG_STATUS, 0)
        }
        mPresenter.attachView(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter's data is cast unchecked, and a null adapter or null data leads to the
        // explicit exception below instead of a silent return.
        val list =adapter?.data as List<ExpressBean>?
        if(list == null) throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.ExpressBean>")
        val intent = Intent(context, ExpressDetailActivity::class.java)
        // The detail screen gets the parcel id plus isCollect false, the value this list always
        // sends.
        intent.putExtra("detail_id", list[position].id)
        intent.putExtra("isCollect",false)
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the current search text is reused and the list reloads from page 1
        // with 10 items, the size of the later pages.
        if(isVisibleToUser){
            // view is null when the hint arrives before the layout is created, so this reload runs
            // only once the layout exists; onResume covers the first load.
            if(view?.findViewById<EditText>(R.id.et_search_key) != null){
                requireView().findViewById<EditText>(R.id.et_search_key).clearFocus()
                currentPage = 1
                mPresenter.getReceivedExpressList(mStatus,requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),1,10)
            } else {
                if(view?.findViewById<EditText>(R.id.et_search_key) != null){
                    requireView().findViewById<EditText>(R.id.et_search_key).setText("")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume always reloads page 1 through loadData, with the search box's text as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_visitor_pass
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // The search box is read at call time, so paging keeps whatever filter is currently typed
        // there; requireView throws if this runs without a view.
        mPresenter.getReceivedExpressList(mStatus,requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),page,10)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).setSearchHint("输入快递单号或手机号")
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object : CustomSearchBar.OnSearchListener{
            override fun search(s: String?) {
                currentPage = 1
                // Uses the text the search bar hands over instead of reading et_search_key.
                mPresenter.getReceivedExpressList(mStatus,s,1,10)
            }
        })
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built over mExpressList; its third argument is false, the same value
        // onItemClick passes as isCollect.
        return ExpressAdapter(R.layout.item_express,mExpressList,false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
