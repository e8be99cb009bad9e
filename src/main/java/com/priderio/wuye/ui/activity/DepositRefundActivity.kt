/*
 * Refunds a deposit in full or in part. The deposit id comes from the intent under "detail_id",
 * and the details are fetched again each time the screen resumes. setDetail fills the read-only
 * rows and stores the refundable balance. The refund-amount watcher checks each entry against that
 * balance and shows the remaining amount as the deduction. Saving sends the id, amount and remarks
 * to the presenter, and doSuccess closes the screen when the refund goes through.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.DepositRefundContract
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.mvp.presenter.DepositRefundPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.AppUtils
import kotlinx.android.synthetic.main.activity_deposit_refund.*

/**
 * 押金退款
 */
class DepositRefundActivity : BaseActivity(), DepositRefundContract.View {

    private val mPresenter by lazy { DepositRefundPresenter() }
    private var mDepositId = 0
    // Refundable balance; it stays 0 until setDetail runs, so until then any positive amount
    // counts as too large.
    private var mDepositMoney = 0f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Defaults to 0 when the launching intent has no "detail_id".
        mDepositId = intent.getIntExtra("detail_id", 0)
    }


    override fun onResume() {
        super.onResume()
        // Fetched in onResume rather than once, so the balance is reloaded every time the user
        // comes back to this screen.
        mPresenter.getRefundDetail(mDepositId)
    }

    override fun initData() {
    }

    override fun initView() {
        in_room_num.findViewById<TextView>(R.id.tv_tips).text = "房间号"
        in_owner_name.findViewById<TextView>(R.id.tv_tips).text = "业主姓名"

        in_deposit_name.findViewById<TextView>(R.id.tv_tips).text = "退款项目"

        in_deposit_money.findViewById<TextView>(R.id.tv_tips).text = "可退金额"

        in_refund_money.findViewById<TextView>(R.id.tv_tips).text = "退款金额"
        in_refund_money.findViewById<EditText>(R.id.et_value).hint = "请输入退款金额"

        in_ded_money.findViewById<TextView>(R.id.tv_tips).text = "扣款金额"
        // Cleared until a balance or a valid amount gives something to show.
        in_ded_money.findViewById<TextView>(R.id.tv_value).text = ""

        in_refund_money.findViewById<EditText>(R.id.et_value).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field skips the check entirely, so the save button and the
                // deduction row keep whatever state the last entry left.
                if (!TextUtils.isEmpty(s.toString())) {
                    val value = s!!.toString().toFloatOrNull() ?: return
                    if (value > mDepositMoney) {
                        showToast("退款金额不可大于可退金额")
                        btn_save.isClickable = false
                        in_ded_money.findViewById<TextView>(R.id.tv_value).text = ""
                    } else {
                        btn_save.isClickable = true
                        // Deduction is the balance minus the refund: a balance of 100 with 30
                        // entered shows 70, while 120 entered shows the toast and blocks saving.
                        val deposit = mDepositMoney - value
                        in_ded_money.findViewById<TextView>(R.id.tv_value).text = AppUtils.getMoneyWithSymbol(deposit)
                    }
                }
            }
        })

        btn_save.setOnClickListener {
            // Only an empty or unreadable amount is checked here; the upper limit is enforced by the
            // watcher disabling the button.
            if (in_refund_money.findViewById<EditText>(R.id.et_value).text.toString().toFloatOrNull() == null) {
                showToast("请输入退款金额")
                return@setOnClickListener
            }
            mPresenter.refundDeposit(mDepositId, in_refund_money.findViewById<EditText>(R.id.et_value).text.toString().toFloat(),
                et_remarks.text.toString())
        }
    }

    override fun doSuccess() {
        finish()
    }

    override fun setDetail(detail: RefundDetail) {
        in_room_num.findViewById<TextView>(R.id.tv_value).text = detail.address
        in_owner_name.findViewById<TextView>(R.id.tv_value).text = detail.name
        in_deposit_name.findViewById<TextView>(R.id.tv_value).text = detail.deposit_name
        in_deposit_money.findViewById<TextView>(R.id.tv_value).text = AppUtils.getMoneyWithSymbol(detail.deposit_balance)
        mDepositMoney = detail.deposit_balance.toFloat()
        // With nothing entered yet the refund is zero, so the deduction starts as the whole
        // balance.
        in_ded_money.findViewById<TextView>(R.id.tv_value).text = AppUtils.getMoneyWithSymbol(detail.deposit_balance)
    }

    override fun layoutId() = R.layout.activity_deposit_refund

    override fun getTitleContent() = "押金退款"

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {
    }
}
