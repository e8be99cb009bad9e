/*
 * Lets a user create a payment order for the property given by the "pigcms_id" intent extra. Each
 * resume asks the presenter for charge types, and setChargeType flattens them into DataBean rows.
 * It preselects the first row and builds a picker that swaps mCurrentBean, while showContent shows
 * only the section matching that bean's type. addOrder checks the visible section and calls
 * addOwnerOrder with a different argument set for each of "property", "custom" and
 * "custom_payment". addSuccess then closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddPayContract
import com.priderio.wuye.mvp.model.bean.ChargeType
import com.priderio.wuye.mvp.model.bean.DataBean
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.mvp.presenter.AddPayPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.view.popupwindow.PreferentialPopup
import kotlinx.android.synthetic.main.activity_add_pay.*

class AddPayActivity : BaseActivity(), AddPayContract.View {
    private val mPresenter by lazy { AddPayPresenter() }

    // Starts as an empty DataBean, so type checks made before charge types arrive match none of
    // the three known types.
    private var mCurrentBean: DataBean = DataBean()
    // Defaults to 0 when the extra is absent, and every presenter call is keyed by it.
    private var mPigCmsId: Long = 0

    // -1 means no cycle is picked yet, and addOrder refuses a "property" order while it stays -1.
    private var mPreferentialIndex: Int = -1
    // Total for a "custom_payment" order. It is recomputed on each edit of the cycle field and
    // sent as a string by addOrder.
    private var mCustomMoney: Double = 0.0
    // Assigned only when setPreferentialList gets a non-empty list. addOrder reads it only after
    // the popup has set mPreferentialIndex.
    private lateinit var mPreferentialList: ArrayList<Preferential.Property>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPigCmsId = intent?.getLongExtra("pigcms_id", 0) ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen refetches charge types and resets the
        // selection to the first entry.
        mPresenter.getChargeType(mPigCmsId)
    }

    override fun initData() {
        rl_way.setOnClickListener {
            // options stays null until setChargeType has run, so taps before then do nothing.
            options?.show()
        }
        tv_choose_cycle.setOnClickListener {
            // setChargeType fills tv_way, so an empty label means charge types have not loaded
            // yet.
            if (TextUtils.isEmpty(tv_way.text.toString())) {
                showToast("请先选择缴费类型")
                return@setOnClickListener
            }
            mPresenter.getPreferentialList(mPigCmsId)
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        et_pay_cycle.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field clears the shown total, but mCustomMoney keeps its last
                // value.
                if (TextUtils.isEmpty(s.toString())){
                    tv_payment.text = ""
                    return
                }
                val cycle = s.toString().toInt()
                // A value above 10 only shows a toast and returns, so the previous total stays on
                // screen.
                if (cycle > 10){
                    showToast("最大周期为10")
                    return
                }
                // With pay_type 1 the total is cycle times pay_money; any other pay_type also
                // multiplies by metering_mode_val. Example: cycle 3, pay_money 12.5 and metering
                // value 2 give 3 × 12.5 × 2 = 75.0.
                if (mCurrentBean.pay_type == 1){
                    mCustomMoney = cycle *
                            AppUtils.getMoneyWithoutComma(mCurrentBean.pay_money)!!.toDouble()
                }else{
                    mCustomMoney = cycle *
                            AppUtils.getMoneyWithoutComma(mCurrentBean.pay_money)!!.toDouble() *
                            AppUtils.getMoneyWithoutComma(mCurrentBean.metering_mode_val)!!.toDouble()
                }
                tv_payment.text = AppUtils.getMoneyWithSymbol(mCustomMoney)
            }
        })
        btn_save.setOnClickListener {
            addOrder()
        }
    }

    /**
     * 检测视图是否为空
     */
    private fun isEmptyOfView(text: String, msg: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            showToast(msg)
            return true
        }
        return false
    }

    private fun addOrder() {
        // Stops a save before any charge type has loaded.
        if (isEmptyOfView(tv_way.text.toString(), "请选择物业缴费类型")) {
            return
        }
        if (mCurrentBean.type == "property") {
            // Checks both the placeholder label and the index, because selectPreferential changes
            // the label only for a non-empty value.
            if (tv_choose_cycle.text.toString() == "请选择周期" || mPreferentialIndex == -1) {
                showToast("请选择周期")
                return
            }
            // Sends only the chosen preferential id; amount, name, cycle and bind id stay null.
            mPresenter.addOwnerOrder(
                mCurrentBean.type,
                mPigCmsId,
                et_remarks.text.toString(),
                mPreferentialList[mPreferentialIndex].id,
                null,
                null, null, null,null,null
            )
        } else if (mCurrentBean.type == "custom") {
            // Both include views use the same et_value id, so each lookup is scoped to its own
            // include.
            if (isEmptyOfView(include_pay_name.findViewById<EditText>(R.id.et_value).text.toString(), "请输入缴费名称")) {
                return
            } else if (isEmptyOfView(include_pay_money.findViewById<EditText>(R.id.et_value).text.toString(), "请输入缴费金额")) {
                return
            }
            val payMoney = include_pay_money.findViewById<EditText>(R.id.et_value).text.toString().toDoubleOrNull()
            if (payMoney == null) {
                showToast("请输入缴费金额")
                return
            }
            // The typed amount is parsed to a Double and passed second to last, with the typed
            // name last.
            mPresenter.addOwnerOrder(
                mCurrentBean.type,
                mPigCmsId,
                et_remarks.text.toString(),
                null,
                null,
                null, null, null,
                payMoney,
                include_pay_name.findViewById<EditText>(R.id.et_value).text.toString()
            )
        } else if (mCurrentBean.type == "custom_payment") {
            if (isEmptyOfView(et_pay_cycle.text.toString(), "请输入缴费周期")) {
                return
            }
            if (et_pay_cycle.text.toString().toInt() > 10) {
                showToast("最大周期为10")
                return
            }
            // Sends the precomputed total, the bean's payment name, the typed cycle and bind_id,
            // and no preferential id.
            mPresenter.addOwnerOrder(
                mCurrentBean.type,
                mPigCmsId,
                et_remarks.text.toString(),
                null,
                mCustomMoney.toString(),
                mCurrentBean.payment_name,
                et_pay_cycle.text.toString(),
                mCurrentBean.bind_id,
                null,
                null
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_add_pay

    override fun getTitleContent(): String? = "添加缴费"

    // Rebuilt on every setChargeType call, and null until the first response.
    private var options: OptionsPickerView<String>? = null

    /**
     * 将数据处理封装为长列表
     */
    private fun handleList(list: List<ChargeType>): ArrayList<DataBean> {
        val dataList = arrayListOf<DataBean>()
        for (bean in list) {
            if (null == bean.dataApp) {
                dataList.add(DataBean().apply {
                    this.type = bean.type
                    this.payment_name = bean.name
                })
                continue
            }
            for (child in bean.dataApp) {
                // This changes the child objects inside the incoming list in place.
                child.type = bean.type
                dataList.add(child)
            }
        }
        return dataList
    }

    override fun setChargeType(list: List<ChargeType>) {
        //展开缴费类型数据
        val listBean = handleList(list)
        //处理转换后的数据
        val listWay = arrayListOf<String>()
        for (bean in listBean) {
            listWay.add(bean.payment_name)
        }
        //设置缴费手段
        if (listBean.isEmpty()) {
            return
        }
        tv_way.text = listBean[0].payment_name
        mCurrentBean = listBean[0]
        showContent()

        //初始化pick
        options = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes listWay and listBean alike, because both lists were built in
                // the same order.
                val tx = listWay[options1]
                tv_way.text = tx
                mCurrentBean = listBean[options1]
                showContent()
                if (mCurrentBean.type == "custom_payment") {
                    et_pay_cycle.setText(et_pay_cycle.text.toString())
                }
            }
        }).setLayoutRes(
            R.layout.pickerview_single_choose,
            object : CustomListener {
                override fun customLayout(v: View?) {
                    val tv_title = v?.findViewById<TextView>(R.id.tv_title)
                    val tv_sure = v?.findViewById<Button>(R.id.tv_sure)
                    val tv_cancel = v?.findViewById<Button>(R.id.tv_cancel)
                    tv_title?.text = "物业缴费类型"
                    tv_sure?.setOnClickListener {
                        // The custom layout supplies its own buttons, so confirm must call
                        // returnData to fire onOptionsSelect before it dismisses.
                        options?.returnData()
                        options?.dismiss()
                    }
                    tv_cancel?.setOnClickListener {
                        options?.dismiss()
                    }
                }
            }
        )
            .build()
        options?.setPicker(listWay)
    }

    override fun setPreferentialList(preferential: Preferential) {
        // An empty list shows nothing and keeps the previous list and selection.
        if (preferential.list.isNotEmpty()) {
            mPreferentialList = preferential.list as ArrayList<Preferential.Property>
            PreferentialPopup(this, mPreferentialList)
                .showAtLocation(sv_content, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    // Called with the chosen label and its index in mPreferentialList. An empty label leaves the
    // earlier choice as it was.
    fun selectPreferential(value: String?, index: Int) {
        if (!TextUtils.isEmpty(value)) {
            tv_choose_cycle.text = value
            mPreferentialIndex = index
        }
    }

    override fun addSuccess() {
        finish()
    }

    override fun start() {

    }

    // For a known type exactly one of the three sections is visible; for any other type none is.
    private fun showContent() {
        if (mCurrentBean.type == "property") {
            ll_property.visibility = View.VISIBLE
        } else {
            ll_property.visibility = View.GONE
        }

        if (mCurrentBean.type == "custom") {
            ll_content_temp.visibility = View.VISIBLE
            // Both includes share one row layout, so their labels and hints are set here at
            // runtime.
            include_pay_name.findViewById<TextView>(R.id.tv_tips).text = "缴费名称"
            include_pay_name.findViewById<EditText>(R.id.et_value).hint = "请输入缴费名称"
            include_pay_money.findViewById<TextView>(R.id.tv_tips).text = "缴费总额"
            include_pay_money.findViewById<EditText>(R.id.et_value).hint = "请输入缴费总额"
        } else {
            ll_content_temp.visibility = View.GONE
        }
        if (mCurrentBean.type == "custom_payment") {
            ll_custom.visibility = View.VISIBLE
            addPayInfo()
        } else {
            ll_custom.visibility = View.GONE
        }
    }

    private fun addText(content: String) {
        val tvContent = TextView(this)
        tvContent.text = content
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = SizeUtils.dp2px(9f)
        tvContent.layoutParams = params
        ll_pay_info.addView(tvContent)
    }

    private fun addPayInfo() {
        // Cleared first so that switching between "custom_payment" entries does not stack rows.
        ll_pay_info.removeAllViews()
        addText("计算公式:${mCurrentBean.pay_type_html}")
        // The metering row is added only when pay_type is 2.
        if (mCurrentBean.pay_type == 2) {
            addText("${mCurrentBean.metering_mode}：${mCurrentBean.metering_mode_val}")
        }
        addText("收费金额：${mCurrentBean.price}")
        addText("收费周期：${mCurrentBean.zhouqi_fee}")
        addText("服务日期：${mCurrentBean.service_time}")
        addText("您已缴费的周期个数：${mCurrentBean.paid_cycle_html}")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
