/*
 * Records a deposit entry. The user picks a room on another screen, and that same result also
 * fills in the owner and resident id. They then pick a payment method from a popup list that the
 * presenter fetches, type a charge item and two amounts, and save. The presenter is attached in
 * initView and detached in onDestroy, and it calls back setPayWay with the method list and
 * doSuccess after saving, which closes the screen. The chosen payment index is read from
 * ChoosePopUtils only at save time and used to look up the item in mPayList.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddRefundContract
import com.priderio.wuye.mvp.model.bean.RefundPay
import com.priderio.wuye.mvp.presenter.AddRefundPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.ChoosePopUtils
import kotlinx.android.synthetic.main.activity_add_refund.*

class AddRefundActivity : BaseActivity(), AddRefundContract.View{
	private val mPresenter: AddRefundPresenter by lazy { AddRefundPresenter() }
	// Filled from the returned "pigcms_id" extra in onActivityResult and stays 0 until a room is
	// chosen.
	private var mPigcmsId = 0
	private var mRoomNum: String? = ""
	private var mOwnerName: String? = ""
	// -1 means no payment method is chosen; save overwrites it each time.
	private var mPayIndex = -1
	// Holds the list from the last setPayWay in the same order as the popup labels, so a popup
	// index maps directly to an item here.
	private val mPayList = ArrayList<RefundPay>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun start() {
	}

	override fun initView() {
		mPresenter.attachView(this)
		include_room_name.findViewById<TextView>(R.id.tv_tip).text = "房间名"
		include_room_name.findViewById<TextView>(R.id.tv_choose).hint = "请选择房间"

		include_owner.findViewById<TextView>(R.id.tv_tip).text = "业主"
		include_owner.findViewById<TextView>(R.id.tv_choose).hint = "请选择业主"

		include_pay_way.findViewById<TextView>(R.id.tv_tip).text = "支付方式"
		include_pay_way.findViewById<TextView>(R.id.tv_choose).hint = "请选择支付方式"

		include_pay_project.findViewById<TextView>(R.id.tv_tips).text = "收费项目"
		include_pay_project.findViewById<EditText>(R.id.et_value).hint = "请输入收费项目"

		include_pay_money.findViewById<TextView>(R.id.tv_tips).text = "应收金额"
		include_pay_money.findViewById<EditText>(R.id.et_value).hint = "请输入应收金额"
		// Decimal flag allows digits and a decimal point but no sign.
		include_pay_money.findViewById<EditText>(R.id.et_value).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

		include_actual_money.findViewById<TextView>(R.id.tv_tips).text = "实收金额"
		include_actual_money.findViewById<EditText>(R.id.et_value).hint = "请输入实收金额"
		include_actual_money.findViewById<EditText>(R.id.et_value).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

		btn_save.setOnClickListener { save() }

		// Both rows open the same picker with request 1000, because one result fills room and
		// owner together.
		include_room_name.setOnClickListener {
			val intent = Intent(this, SelectRoomActivity::class.java)
			startActivityForResult(intent, 1000)
		}
		include_owner.setOnClickListener {
			val intent = Intent(this, SelectRoomActivity::class.java)
			startActivityForResult(intent, 1000)
		}
		include_pay_way.setOnClickListener {
			// The popup is not opened here; the presenter's reply arrives in setPayWay, which
			// shows it.
			mPresenter.getPay()
		}
	}

	override fun initData() {
	}

	// Checks fields in order and stops at the first missing one with a toast, so nothing is sent
	// until all pass; the remark is never checked and may be empty.
	private fun save() {
		if(TextUtils.isEmpty(mRoomNum)||TextUtils.isEmpty(include_room_name.findViewById<TextView>(R.id.tv_choose).text)){
			showToast("请选择房间")
			return
		}
		if(TextUtils.isEmpty(mOwnerName)||TextUtils.isEmpty(include_owner.findViewById<TextView>(R.id.tv_choose).text)){
			showToast("请选择业主")
			return
		}
		// With methods [A, B] and B picked, the index is 1, so mPayList[1].id is sent.
		mPayIndex = ChoosePopUtils.getIndex()
		if(mPayIndex == -1 || TextUtils.isEmpty(include_pay_way.findViewById<TextView>(R.id.tv_choose).text)){
			showToast("请选择支付方式")
			return
		}
		if(TextUtils.isEmpty(include_pay_project.findViewById<EditText>(R.id.et_value).text)){
			showToast("请输入收费项目")
			return
		}
		if(TextUtils.isEmpty(include_pay_money.findViewById<EditText>(R.id.et_value).text)){
			showToast("请输入应收金额")
			return
		}
		if(TextUtils.isEmpty(include_actual_money.findViewById<EditText>(R.id.et_value).text)){
			showToast("请输入实收金额")
			return
		}

		mPresenter.addDeposit(
				mPigcmsId,
				mRoomNum!!,
				mPayList[mPayIndex].id,
				include_pay_project.findViewById<EditText>(R.id.et_value).text.toString(),
				include_pay_money.findViewById<EditText>(R.id.et_value).text.toString(),
				include_actual_money.findViewById<EditText>(R.id.et_value).text.toString(),
				include_remark.findViewById<EditText>(R.id.et_remarks).text.toString()
		)
	}

	override fun onDestroy() {
		super.onDestroy()
		mPresenter.detachView()
	}

	override fun getTitleContent(): String? {
		return "添加押金"
	}

	override fun layoutId(): Int {
		return R.layout.activity_add_refund
	}

	override fun doSuccess() {
		finish()
	}

	// Replaces the stored list and builds labels in the same order, then shows the popup, which
	// writes the choice into the pay-way text.
	override fun setPayWay(list: List<RefundPay>) {
		mPayList.clear()
		mPayList.addAll(list)
		val strs = ArrayList<String>()
		for(pay in list){
			strs.add(pay.name)
		}
		ChoosePopUtils.showChoosePopWindow(this, strs, null, include_pay_way.findViewById<TextView>(R.id.tv_choose), "支付选择", null)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only result code 1000 is handled and requestCode is not checked, so the picker must
		// finish with that code; any other result keeps earlier choices.
		if(resultCode == 1000){
			mRoomNum = data!!.getStringExtra("room_num")
			mPigcmsId = data.getIntExtra("pigcms_id", 0)
			mOwnerName = data.getStringExtra("owner_name")
			include_room_name.findViewById<TextView>(R.id.tv_choose).text = mRoomNum
			include_owner.findViewById<TextView>(R.id.tv_choose).text = mOwnerName
		}
	}
}
