/*
 * Shows the details of one deposit record. onCreate reads the record id from the intent extra
 * detail_id and attaches the presenter. Every onResume asks the presenter for that record again,
 * so the page refreshes each time it comes back to the foreground. The presenter answers through
 * setDetail, which fills the header fields and a set of labelled rows, and onDestroy detaches the
 * presenter. Each row is an included layout that reuses the ids tv_tips and tv_value, so initView
 * and setDetail look those views up inside a specific include rather than on the whole page.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.RefundDetailContract
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.mvp.presenter.RefundDetailPresenter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil
import kotlinx.android.synthetic.main.activity_refund_detail.*

/*
 *描述：退款记录详情
 */

class RefundDetailActivity : BaseActivity(), RefundDetailContract.View {
    override fun getTitleContent(): String? = "押金详情"

    private val mPresenter by lazy { RefundDetailPresenter() }
    /**
     * Stays 0 when the intent or its detail_id extra is missing, and 0 is then passed to the
     * presenter unchanged.
     */
    private var mDepositId = 0

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDepositId = (intent?.getIntExtra("detail_id", 0))?:0
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getRefundDetail(mDepositId)
    }

    override fun layoutId(): Int = R.layout.activity_refund_detail

    override fun initView() {
        include_pay_money.findViewById<TextView>(R.id.tv_tips).text = "应收金额"
        include_actual_money.findViewById<TextView>(R.id.tv_tips).text = "实缴金额"
        include_refund.findViewById<TextView>(R.id.tv_tips).text = "押金金额"
        include_pay_way.findViewById<TextView>(R.id.tv_tips).text = "付款方式"
        include_refund_type.findViewById<TextView>(R.id.tv_tips).text = "押金类型"
        include_refund_name.findViewById<TextView>(R.id.tv_tips).text = "收费员"
        include_refund_money.findViewById<TextView>(R.id.tv_tips).text = "已退金额"
        include_refund_time.findViewById<TextView>(R.id.tv_tips).text = "退款日期"
    }

    override fun start() {
    }

    override fun setDetail(detail: RefundDetail) {
        tv_name.text = detail.name
        tv_price.text = TextUtil.changeSizeByWord(1.5f, AppUtils.getMoneyWithSymbol(detail.deposit_balance),detail.deposit_balance)
        tv_address.text = detail.address
        tv_time.text = detail.pay_time
        // An is_refund value of 1 shows the not-refunded status, hides the refunded-amount and
        // refund-date rows, and uses deposit_note as the remark. Any other value shows those rows
        // and uses refund_note. The rows are set back to VISIBLE on purpose: setDetail runs after
        // every onResume, and an earlier call may have hidden them.
        if (detail.is_refund == 1) {
            //未退款
            tv_status.text = "未退款"
            include_refund_money.visibility = View.GONE
            include_refund_time.visibility = View.GONE
            // TextUtils.isEmpty is true for null as well as for an empty string, so both cases
            // show the placeholder 无.
            if(!TextUtils.isEmpty(detail.deposit_note)){
                tv_remark.text = detail.deposit_note
            }else{
                tv_remark.text = "无"
            }
        } else {
            //已退款
            tv_status.text = "已退款"
            include_refund_money.visibility = View.VISIBLE
            include_refund_time.visibility = View.VISIBLE
            include_refund_money.findViewById<TextView>(R.id.tv_value).text =
                AppUtils.getMoneyWithSymbol(detail.refund_money)
            include_refund_time.findViewById<TextView>(R.id.tv_value).text = detail.refund_time
            if(!TextUtils.isEmpty(detail.refund_note)){
                tv_remark.text = detail.refund_note
            }else{
                tv_remark.text = "无"
            }
        }

        include_pay_money.findViewById<TextView>(R.id.tv_value).text = AppUtils.getMoneyWithSymbol(detail.payment_money)
        include_actual_money.findViewById<TextView>(R.id.tv_value).text = AppUtils.getMoneyWithSymbol(detail.actual_money)
        include_refund.findViewById<TextView>(R.id.tv_value).text =
            AppUtils.getMoneyWithSymbol(detail.deposit_balance)
        include_pay_way.findViewById<TextView>(R.id.tv_value).text = detail.pay_name
        include_refund_type.findViewById<TextView>(R.id.tv_value).text = detail.deposit_name
        include_refund_name.findViewById<TextView>(R.id.tv_value).text = detail.toll_collector
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
