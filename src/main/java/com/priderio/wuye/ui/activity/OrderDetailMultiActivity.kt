/*
 * Shows one cashier order made of several sub-orders. onCreate reads the cashier_id extra.
 * initView attaches the presenter and wires the list, and every onResume requests
 * getCashierOrderDetail. setCashierOrderDetail then fills the header fields, the order list and
 * the two totals.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.OrderDetailMContract
import com.priderio.wuye.mvp.model.bean.OrderDetailM
import com.priderio.wuye.mvp.presenter.OrderDetailMPresenter
import com.priderio.wuye.ui.adapter.OrderDetailAdapter
import com.priderio.wuye.utils.AppUtils
import kotlinx.android.synthetic.main.activity_order_detail_mutil.*

/*
  收银台
 */
class OrderDetailMultiActivity : BaseActivity(), OrderDetailMContract.View {

    // Stays 0 when the cashier_id extra is missing, and that 0 is still sent to the presenter on
    // resume.
    private var mCashierId = 0L
    override fun layoutId(): Int {
        return R.layout.activity_order_detail_mutil
    }

    private val mPresenter by lazy { OrderDetailMPresenter() }

    override fun initView() {
        mPresenter.attachView(this)
        pay_list.layoutManager = layoutManagerPay
        pay_list.adapter = mAdapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCashierId = intent?.getLongExtra("cashier_id", 0L) ?: 0L
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getCashierOrderDetail(mCashierId)
    }

    private var mOrderList = ArrayList<OrderDetailM.Order>()
    // Built over mOrderList, which setCashierOrderDetail refills in place before it calls
    // notifyDataSetChanged.
    private var mAdapter = OrderDetailAdapter(R.layout.item_order_detail, mOrderList)
    private val layoutManagerPay: LinearLayoutManager =
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    // Remarks fall back to "无" when they are empty. The list is replaced only when order_list has
    // entries, so an empty one leaves the earlier rows showing. money fills the payable field and
    // real_money fills the actual field, and getMoneyWithSymbol formats both.
    override fun setCashierOrderDetail(order: OrderDetailM) {
        tv_order_id.text = order.cashier_id.toString()
        tv_pay_way.text = order.pay_type_name
        tv_remarks.text = if (order.remarks.isEmpty()) "无" else order.remarks
        if (order.order_list.isNotEmpty()) {
            mOrderList.clear()
            mOrderList.addAll(order.order_list)
            mAdapter.notifyDataSetChanged()
        }
        tv_payable_money.text = AppUtils.getMoneyWithSymbol(order.money)
        tv_actual_money.text = AppUtils.getMoneyWithSymbol(order.real_money)
    }


    override fun getTitleContent(): String? {
        return "收银台"
    }

    override fun initData() {
    }



    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
