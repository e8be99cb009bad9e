/*
 * Shows the line items of one unpaid bill. onCreate reads the pigcms_id extra (0 when it is
 * absent) and attaches the lazily built presenter. Every onResume asks the presenter for the
 * detail, and the presenter answers through setDetail, which rebuilds the rows. onDestroy detaches
 * the view.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.NoPayBillDetailContract
import com.priderio.wuye.mvp.model.bean.NoPayBillDetail
import com.priderio.wuye.mvp.presenter.NoPayBillDetailPresenter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_no_pay_bill_detail.*

/*
  未缴账单详情
 */
class NoPayBillDetailActivity:BaseActivity(), NoPayBillDetailContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_no_pay_bill_detail
    }

    private var mPigCmsId=0
    override fun initView() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPigCmsId=intent.getIntExtra("pigcms_id",0)
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getNoPayBillDetail(mPigCmsId)
    }

    private val mPresenter by lazy { NoPayBillDetailPresenter() }
    // ll_detail is cleared first, so the reload on each resume replaces the rows instead of
    // appending more. Each item becomes one view, built by ViewUtils.addContent from the item's
    // title and its name field formatted by AppUtils.getMoneyWithSymbol.
    override fun setDetail(t: List<NoPayBillDetail>) {
        ll_detail.removeAllViews()
        for (item in t) {
            ll_detail.addView(
                AppUtils.getMoneyWithSymbol(item.name)?.let {
                    ViewUtils.addContent(
                        this,
                        item.title,
                        it
                    )
                }
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getTitleContent(): String? {
        return "缴费详情"
    }

    override fun initData() {
    }


    override fun start() {
    }
}
