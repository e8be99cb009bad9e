/*
 * Runs the cashier screen for one temporary order. The order id and pigcms id come from the
 * launching intent, and the order is fetched again on every resume. The user picks a collection
 * way (scan or offline) and, for offline, a payment way; both choices are kept in mIsOnline and
 * mPayType and passed to the presenter's doCashier. Results come back through the PayContract.View
 * callbacks: after a successful payment, a QR popup is shown or the screen closes. Every pause
 * sends a broadcast, which carries the order ids only while unpaid.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.PayContract
import com.priderio.wuye.mvp.model.bean.PayResult
import com.priderio.wuye.mvp.model.bean.PayWayBean
import com.priderio.wuye.mvp.model.bean.TemporaryOrder
import com.priderio.wuye.mvp.presenter.PayPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.view.popupwindow.PopScanQRCode
import kotlinx.android.synthetic.main.activity_pay.*

class PayActivity : BaseActivity(), PayContract.View {

    // Created lazily on first use and attached to this view in onCreate.
    private val mPresenter: PayPresenter by lazy {
        PayPresenter()
    }

    // Stays 0 when the intent lacks the extra.
    private var mTempOrderId: Long = 0

    private var mPigCmsId: Long = 0

    // Filled only by setPayWay, which then calls showPayWay, so the picker never reads it before
    // it is set.
    private lateinit var mPayWayList: List<PayWayBean.PayWay>

    // Set by setTemporaryOrderInfo; sendResultBroadCast checks isInitialized before reading it.
    private lateinit var mTemporaryOrder: TemporaryOrder

    // Set in paySuccess; once true, the pause broadcast no longer carries order_id.
    private var mIsPaySuccess = false

    // -1 means no collection way chosen, 1 means scan payment, 0 means offline payment; btn_save
    // and rl_payment_way both refuse to proceed on -1.
    var mIsOnline = -1

    // Id of the picked payment way as text; stays empty until a payment way is picked.
    private var mPayType = ""

    override fun layoutId(): Int {

        return R.layout.activity_pay
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
    }

    override fun initData() {
        // A missing extra falls back to 0 for both ids.
        mTempOrderId = intent.getLongExtra("temporary_order_id", 0)


        mPigCmsId = intent.getLongExtra("pigcms_id", 0)

        setListener()


    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the order reloads and the actual-money field is refilled with
        // the payable amount each time.
        mPresenter.getTemporaryOrder(mTempOrderId)
    }


    override fun start() {
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not just on leaving, so the broadcast can be sent several times.
        sendResultBroadCast()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun setListener() {
        setCollectWayListener()
        setPaymentWayListener()


        //清除输入框内容

        iv_clear.setOnClickListener {
            et_actual_money.setText("")
        }


        //收款
        btn_save.setOnClickListener {

            // Checks run in order: amount first, then collection way, then payment way for offline
            // only.
            if (TextUtils.isEmpty(et_actual_money.text)) {
                showToast("请输入实收金额")
                return@setOnClickListener
            }

            if (mIsOnline == -1) {
                showToast("请先选择收款方式")
                return@setOnClickListener
            }

            if (mIsOnline == 0) {
                // Offline payment is judged unpicked only while the label still shows its
                // placeholder text.
                if (tv_pay_way.text == "请选择支付方式") {
                    showToast("请先选择支付方式")
                    return@setOnClickListener
                }
            }

            if (!::mTemporaryOrder.isInitialized) return@setOnClickListener
            mPresenter.doCashier(mPigCmsId, et_actual_money.text.toString(), mTemporaryOrder.orderids, mPayType, et_remarks.text.toString(), mIsOnline)


        }
    }

    /*选择支付方式*/
    private fun setPaymentWayListener() {
        rl_payment_way.setOnClickListener {

            if (mIsOnline == -1) {
                showToast("请先选择收款方式")
            } else {
                // The picker opens later, when the presenter's result arrives in setPayWay.
                mPresenter.getPayWay()
            }

        }
    }

    private fun showPayWay() {
        var pvOptions: OptionsPickerView<String>? = null
        val listWay: ArrayList<String> = ArrayList()

        // Builds the display list from the fetched ways, skipping null names.
        mPayWayList.forEach {
            it.name?.let { it1 -> listWay.add(it1) }
        }


        // A new picker is built on each request, so it always shows the latest fetched list.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->


            val payWay = listWay[options1]

            tv_pay_way.text = payWay

            // The selected index is also used to read the id from the named entries of mPayWayList.
            mPayType = mPayWayList.filter { it.name != null }[options1].id.toString()

        })
                .setLayoutRes(R.layout.pickerview_single_choose
                ) { v ->

                    val tvTitle = v.findViewById<TextView>(R.id.text_title)
                    val tvSubmit = v.findViewById<Button>(R.id.btnSubmit)
                    val ivCancel = v.findViewById<Button>(R.id.btnCancel)

                    tvTitle.text = resources.getString(R.string.payment_way)

                    tvSubmit.setOnClickListener {
                        // returnData hands the current selection to the OnOptionsSelectListener
                        // above before the picker closes.
                        pvOptions?.returnData()
                        pvOptions?.dismiss()
                    }

                    ivCancel.setOnClickListener {
                        pvOptions?.dismiss()
                    }
                }
                .build<String>()

        pvOptions?.setPicker(listWay)

        pvOptions?.show()
    }

    /*选择收款方式*/
    private fun setCollectWayListener() {


        // The option list is built once, but a fresh picker is created on each click.
        var pvOptions: OptionsPickerView<String>? = null
        val listWay: ArrayList<String> = ArrayList()

        listWay.add("扫码支付")
        listWay.add("线下支付")


        rl_collect_money_way.setOnClickListener {
            pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->

                val way = listWay[options1]

                tv_way.text = way
                // Scan payment hides the payment-way row; offline payment shows it so a way can be
                // picked.
                if (way == "扫码支付") {
                    rl_payment_way.visibility = View.GONE
                    mIsOnline = 1

                } else {
                    rl_payment_way.visibility = View.VISIBLE
                    mIsOnline = 0
                }

            })
                    .setLayoutRes(R.layout.pickerview_single_choose
                    ) { v ->

                        val tvTitle = v.findViewById<TextView>(R.id.text_title)
                        val tvSubmit = v.findViewById<Button>(R.id.btnSubmit)
                        val ivCancel = v.findViewById<Button>(R.id.btnCancel)

                        tvTitle.text = resources.getString(R.string.collect_money_way)

                        tvSubmit.setOnClickListener {
                            pvOptions?.returnData()
                            pvOptions?.dismiss()
                        }

                        ivCancel.setOnClickListener {
                            pvOptions?.dismiss()
                        }
                    }
                    .build<String>()

            pvOptions?.setPicker(listWay)

            pvOptions?.show()

        }


    }

    override fun setPayWay(t: PayWayBean) {
        // Replaces the previous list on every fetch.
        mPayWayList = t.list_arr
        showPayWay()
    }

    override fun setTemporaryOrderInfo(t: TemporaryOrder) {

        tv_name.text = t.name

        tv_payable_money.text = AppUtils.getMoneyWithSymbol(t.money)
        // Prefills the actual amount with the payable amount; the user can edit or clear it.
        et_actual_money.setText(t.money)

        mTemporaryOrder = t


    }

    override fun paySuccess(t: PayResult) {
        mIsPaySuccess = true

        // With a QR image URL the activity stays open behind the popup; without one it closes at
        // once.
        if (!TextUtils.isEmpty(t.img_url)) {
            showQRCode(t.img_url)
        } else {
            finish()
        }


    }

    private fun showQRCode(url: String) {
        val popScanQRCode = PopScanQRCode(this, url)
        // The popup is anchored at the bottom centre of sv_content.
        popScanQRCode.showAtLocation(sv_content, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)


    }

    //返回上级页面时调用
    private fun sendResultBroadCast() {

        // The broadcast is always sent; order_id is added only when unpaid and the order has
        // loaded.
        val intent = Intent("close.temporary.order.withoutPay")

        if (!mIsPaySuccess) {
            if (::mTemporaryOrder.isInitialized)
                intent.putExtra("order_id", mTemporaryOrder.orderids)
        }

        sendBroadcast(intent)

    }


    override fun getTitleContent(): String? {
        return "收款"
    }


}
