/*
 * Collects a visitor's name, the visitor's phone, the owner's phone, an optional remark and one of
 * four visitor labels, then passes them to AddVisitorPresenter. initView fills in the tip text and
 * hint on three included rows and wires the click listeners. The save button checks the fields in
 * order and stops at the first empty one with a toast. selectLabel keeps mCurrentLabel and the
 * selected state of the four label views in step. The presenter is attached in initView and
 * detached in onDestroy, and doSuccess closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.contract.AddVisitorContract
import com.priderio.wuye.mvp.presenter.AddVisitorPresenter
import com.priderio.wuye.showToast

class AddVisitorActivity : BaseActivity(), AddVisitorContract.View {

    private val mPresenter by lazy { AddVisitorPresenter() }

    /**
     * These label codes are sent unchanged as the visitor type. mCurrentLabel starts empty, so
     * saving is refused until a label is tapped.
     */
    private var mLabelFamily = "1"
    private var mLabelFriend = "2"
    private var mLabelColleague = "3"
    private var mLabelOther = "255"
    private var mCurrentLabel = ""

    override fun layoutId(): Int {
        return R.layout.activity_add_visitor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The three included rows reuse the same child ids, tv_tips and et_value, so each lookup
        // goes through its parent view; a lookup from the activity root would only find the first
        // match.
        val view_v_name = findViewById<View>(R.id.include_v_name)
        view_v_name.findViewById<TextView>(R.id.tv_tips).text = "访客姓名"
        view_v_name.findViewById<EditText>(R.id.et_value).hint = "请填写访客姓名"

        val view_v_phone = findViewById<View>(R.id.include_v_phone)
        view_v_phone.findViewById<TextView>(R.id.tv_tips).text = "访客手机"
        view_v_phone.findViewById<EditText>(R.id.et_value).hint = "请填写访客手机"
        // A numeric input type only changes the keyboard; the phone's length and format are not
        // checked anywhere on this screen.
        view_v_phone.findViewById<EditText>(R.id.et_value).inputType =
            InputType.TYPE_CLASS_NUMBER

        val view_w_phone = findViewById<View>(R.id.include_w_phone)
        view_w_phone.findViewById<TextView>(R.id.tv_tips).text = "业主手机"
        view_w_phone.findViewById<EditText>(R.id.et_value).hint = "请填写业主手机"
        view_w_phone.findViewById<EditText>(R.id.et_value).inputType =
            InputType.TYPE_CLASS_NUMBER
        setOnListener()
    }

    private fun setOnListener() {
        findViewById<TextView>(R.id.tv_colleague).setOnClickListener { selectLabel(mLabelColleague) }
        findViewById<TextView>(R.id.tv_other).setOnClickListener { selectLabel(mLabelOther) }
        findViewById<TextView>(R.id.tv_family_member).setOnClickListener { selectLabel(mLabelFamily) }
        findViewById<TextView>(R.id.tv_friend).setOnClickListener { selectLabel(mLabelFriend) }
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The checks run in this order: name, visitor phone, owner phone, then label. Only the
            // first missing item gets a toast. Remarks are never checked, so an empty remark is
            // sent as an empty string.
            if (TextUtils.isEmpty(findViewById<View>(R.id.include_v_name).findViewById<EditText>(R.id.et_value).text.toString())) {
                showToast("请填写访客姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<View>(R.id.include_v_phone).findViewById<EditText>(R.id.et_value).text.toString())) {
                showToast("请填写访客手机")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<View>(R.id.include_w_phone).findViewById<EditText>(R.id.et_value).text.toString())) {
                showToast("请填写业主手机")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mCurrentLabel)) {
                showToast("请选择访客类型")
                return@setOnClickListener
            }

            // Arguments go in this order: name, visitor phone, label, owner phone, remark. The
            // label is third, not last.
            mPresenter.addVisitor(
                findViewById<View>(R.id.include_v_name).findViewById<EditText>(R.id.et_value).text.toString(),
                findViewById<View>(R.id.include_v_phone).findViewById<EditText>(R.id.et_value).text.toString(),
                mCurrentLabel,
                findViewById<View>(R.id.include_w_phone).findViewById<EditText>(R.id.et_value).text.toString(),
                findViewById<View>(R.id.include_remarks).findViewById<EditText>(R.id.et_remarks).text.toString()
            )
        }
    }

    /**
     * Exactly one of the four views ends up selected, the one whose code equals label. For
     * example, tapping tv_other sets mCurrentLabel to "255" and clears the other three.
     */
    private fun selectLabel(label: String) {
        mCurrentLabel = label
        findViewById<TextView>(R.id.tv_family_member).isSelected = label == mLabelFamily
        findViewById<TextView>(R.id.tv_colleague).isSelected = label == mLabelColleague
        findViewById<TextView>(R.id.tv_friend).isSelected = label == mLabelFriend
        findViewById<TextView>(R.id.tv_other).isSelected = label == mLabelOther
    }

    /**
     * The presenter calls this after a successful add; finishing returns to the previous screen
     * without setting a result.
     */
    override fun doSuccess() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here releases the presenter's reference to this view when the activity is
        // destroyed.
        mPresenter.detachView()
    }

    override fun getTitleContent(): String? {
        return "添加访客"
    }

    override fun start() {

    }

    override fun initData() {
    }
}
