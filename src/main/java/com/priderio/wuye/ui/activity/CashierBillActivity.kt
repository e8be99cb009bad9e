/*
 * Lists cashier bills with pull-to-refresh paging and a search box that filters by owner phone or
 * name. CashierBillPresenter fetches each page, and loadData passes it the current search text and
 * page number, 10 rows per page. It is attached in initView and detached in onDestroy. Tapping a
 * row opens a single-order or multi-order detail screen, depending on the bill's type.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.CashierBillContract
import com.priderio.wuye.mvp.model.bean.CashierBill
import com.priderio.wuye.mvp.presenter.CashierBillPresenter
import com.priderio.wuye.ui.adapter.CashierBillAdapter
import kotlinx.android.synthetic.main.activity_cashier_bill.*

/**
 * 收银台账单
 */
class CashierBillActivity : BaseRefreshListActivity<CashierBill>(), CashierBillContract.View<CashierBill> {

    // Backing list handed to the adapter, so the list view shows whatever the base class puts into
    // it.
    private var mBillList = ArrayList<CashierBill>()
    private val mPresenter by lazy { CashierBillPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
    }

    override fun initView() {
        // Attached before super.initView, so the view is already set when the base list setup
        // runs.
        mPresenter.attachView(this)
        super.initView()

        search_layout.setSearchHint("业主手机号/姓名")

        // A new search always asks for page 1 with 10 rows, starting the results over from the
        // first page.
        search_layout.setOnSearchListener {key ->
            currentPage = 1
            mPresenter.getCashierBillLists(key, 1, 10)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = (adapter!!.data) as List<CashierBill>
        // Only the type "one_order" goes to the single-order screen, which also needs order_id.
        // Any other value, including an unexpected one, opens the multi-order screen with
        // cashier_id alone.
        if (data[position].type == "one_order") {
            val intent = Intent(this, OrderDetailSingleActivity::class.java)
            intent.putExtra("cashier_id", data[position].cashier_id.toLong())
            intent.putExtra("order_id", data[position].order_id)
            startActivity(intent)
        } else {
            val intent = Intent(this, OrderDetailMultiActivity::class.java)
            intent.putExtra("cashier_id", data[position].cashier_id.toLong())
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // Reads the search field directly, so paging and refreshing keep the current filter; an
        // empty field gives an unfiltered search.
        mPresenter.getCashierBillLists(findViewById<EditText>(R.id.et_search_key).text.toString(), page, 10)
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return CashierBillAdapter(R.layout.item_cashier_bill, mBillList)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after the base teardown, so the presenter stops reporting results to this
        // destroyed screen.
        mPresenter.detachView()
    }

    override fun layoutId() = R.layout.activity_cashier_bill

    override fun getTitleContent() = "收银台账单"
}
