/*
 * Shows one resident's paid history orders along with a header holding that resident's number,
 * name, phone and address. The resident is chosen by a pigcms_id long read from the hosting
 * activity's intent in onCreate, and every presenter request uses it. onResume resets to page 1
 * and loads it, and loadData serves later pages. The presenter fills the header through
 * setUserHistoryOrder.
 */
package com.priderio.wuye.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.mvp.contract.HistoryOrderContract
import com.priderio.wuye.mvp.model.bean.HistoryOrder
import com.priderio.wuye.mvp.presenter.HistoryOrderPresenter
import com.priderio.wuye.ui.adapter.HistoryOrderAdapter
import kotlinx.android.synthetic.main.fragment_pay_history.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * A simple [Fragment] subclass.
 * Use the [PayHistoryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PayHistoryFragment : BaseRefreshListFragment<HistoryOrder.Paid>(), HistoryOrderContract.View<HistoryOrder.Paid> {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Stays 0 until onCreate reads the intent.
     */
    private var mPigCmsId = 0L
    private val mPresenter by lazy { HistoryOrderPresenter() }
    private var mPayHistoryList = ArrayList<HistoryOrder.Paid>()
    /**
     * Built together with the fragment over mPayHistoryList; this is the instance initView binds
     * to the recycler view.
     */
    private var mAdapter = HistoryOrderAdapter(R.layout.item_history_pay, mPayHistoryList)
    private val layoutManagerPay = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Falls back to 0 when there is no activity, no intent, or no pigcms_id extra.
        mPigCmsId = activity?.intent?.getLongExtra("pigcms_id", 0) ?: 0
    }

    /**
     * Left empty, so the first data request comes from onResume.
     */
    override fun initData() {
    }

    //加载更多回调
    override fun loadData(page: Int) {
        super.loadData(page)
        // Only the resident id and the page go out; there is no keyword filter.
        mPresenter.getUserHistoryOrder(mPigCmsId, page)
    }

    override fun onResume() {
        super.onResume()
        currentPage = 1
        // Calls the presenter directly with page 1 instead of going through loadData.
        mPresenter.getUserHistoryOrder(mPigCmsId, 1)
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    //绑定布局的方法
    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_history
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Binds the list before any order data arrives.
        common_recyclerView.layoutManager = layoutManagerPay
        common_recyclerView.adapter = mAdapter
    }

    override fun getTitleContent(): String? {
        // A null title.
        return null
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // A second HistoryOrderAdapter over the same list, separate from the mAdapter bound in
        // initView.
        return HistoryOrderAdapter(R.layout.item_history_pay, mPayHistoryList)
    }

    override fun lazyLoad() {

    }

    override fun setUserHistoryOrder(userInfo: HistoryOrder.UserInfo) {
        // Copies the four header fields from the presenter's userInfo into the text views.
        tv_property_num.text = userInfo.usernum
        tv_name.text = userInfo.name
        tv_phone.text = userInfo.phone
        tv_address.text = userInfo.address
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
                PayHistoryFragment().apply {
                    // Gets an empty Bundle because param1 is not stored, so onCreate reads null
                    // for both params.
                    arguments = Bundle()
                }
    }
}
