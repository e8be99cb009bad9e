/*
 * Screen for registering a parcel: the user picks a courier company, enters a tracking number, a
 * recipient phone number and optional remarks, and saves. The courier list comes from the
 * presenter, which calls back into setExpressTypeList, and a successful save comes back through
 * doSuccess. Between those calls, mExpressType holds the chosen courier's express_type. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddExpressContract
import com.priderio.wuye.mvp.model.bean.ExpressType
import com.priderio.wuye.mvp.presenter.AddExpressPresenter
import com.priderio.wuye.showToast
import kotlinx.android.synthetic.main.activity_add_express.*

class AddExpressActivity : BaseActivity(), AddExpressContract.View {

    // The presenter is created lazily on first use, which is the attachView call in initView.
    private val mPresenter: AddExpressPresenter by lazy { AddExpressPresenter() }

    // Stays 0 until a picker selection stores that entry's express_type. A save is only possible
    // after the company label has text, so the value sent normally comes from a selection.
    private var mExpressType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mPresenter.attachView(this)
        include_e_company.findViewById<TextView>(R.id.tv_tip).text = "快递公司"
        include_e_company.findViewById<TextView>(R.id.tv_choose).hint = "请选择快递公司"
        include_e_no.findViewById<TextView>(R.id.tv_tips).text = "快递单号"
        include_e_no.findViewById<EditText>(R.id.et_value).hint = "请输入快递单号"
        include_e_phone.findViewById<TextView>(R.id.tv_tips).text = "收件人手机号码"
        include_e_phone.findViewById<EditText>(R.id.et_value).hint = "请输入手机号码"
        include_e_phone.findViewById<EditText>(R.id.et_value).inputType = InputType.TYPE_CLASS_NUMBER
        // Every tap fetches the courier list again, and the picker is rebuilt from each result.
        include_e_company.setOnClickListener {
            mPresenter.getExpressTypeLists()

        }

        btn_save.setOnClickListener {
            // Fields are checked in screen order. Only the first empty one gets a toast, and the
            // save stops there.
            if (TextUtils.isEmpty(include_e_company.findViewById<TextView>(R.id.tv_choose).text.toString())) {
                showToast("请选择快递公司")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(include_e_no.findViewById<EditText>(R.id.et_value).text.toString())) {
                showToast("请输入快递单号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(include_e_phone.findViewById<EditText>(R.id.et_value).text.toString())) {
                showToast("请输入手机号码")
                return@setOnClickListener
            }

            // Remarks are not validated, so an empty string can be sent.
            mPresenter.addExpress(include_e_no.findViewById<EditText>(R.id.et_value).text.toString(),
                include_e_phone.findViewById<EditText>(R.id.et_value).text.toString(), mExpressType,
                include_e_remarks.findViewById<EditText>(R.id.et_remarks).text.toString())
        }
    }


    // Closing the screen is the only reaction to a successful save.
    override fun doSuccess() {
        finish()
    }

    private var options: OptionsPickerView<String>? = null
    override fun setExpressTypeList(t: List<ExpressType>) {
        // An empty list opens no picker, and the previous choice stays as it was.
        if (t.isNotEmpty()) {
            val listType = mutableListOf<String>()
            for (type in t) {
                listType.add(type.name)
            }
            options = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, _, _, _ ->
                    val choose = listType[options1]
                    include_e_company.findViewById<TextView>(R.id.tv_choose).text = choose
                    mExpressType = t[options1].express_type
                })
                .setLayoutRes(R.layout.pickerview_single_choose,
                    object : CustomListener {
                        override fun customLayout(view: View) {
                            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                            val tvConfirm = view.findViewById<Button>(R.id.btn_confirm)
                            val tvCancel = view.findViewById<Button>(R.id.btn_cancel)
                            tvTitle.text = "快递类型"
                            tvConfirm.setOnClickListener(View.OnClickListener {
                                // returnData fires the select listener above with the current
                                // wheel position, which updates the label and mExpressType.
                                // dismiss then closes the picker.
                                options?.returnData()
                                options?.dismiss()
                            })
                            tvCancel.setOnClickListener(View.OnClickListener { options?.dismiss() })
                        }
                    }).build()
            options?.setPicker(listType)
            options!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching removes the presenter's reference to this view, so later callbacks have no
        // view to reach.
        mPresenter.detachView()
    }

    override fun getTitleContent(): String? {
        return "添加快递"
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_express
    }

    override fun initData() {
    }

    override fun start() {
    }
}
