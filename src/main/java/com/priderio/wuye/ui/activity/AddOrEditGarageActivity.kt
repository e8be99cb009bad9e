/*
 * Screen for adding or editing a parking garage, with the mode chosen by the "type" extra: 1 means
 * add and 2 means edit. The name, address and remark rows are included layouts that share view
 * ids, so each field is found through its include container. In edit mode, onResume loads the
 * detail, which setGarageDetail copies into the fields. The save button checks name and address,
 * then calls the presenter's add or edit. doSuccess closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddOrEditGarageContract
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.mvp.presenter.AddOrEditGaragePresenter
import com.priderio.wuye.showToast
import kotlinx.android.synthetic.main.activity_add_or_edit_garage.*

class AddOrEditGarageActivity : BaseActivity(), AddOrEditGarageContract.View {
    private val mPresenter by lazy {
        AddOrEditGaragePresenter()
    }

    private var mGarageId: Int = 0
    private var mType = 0
    private var mDetailShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // Missing extras become 0. A type of 0 gets the edit title, but then neither save branch
        // runs.
        mGarageId = intent.getIntExtra("detail_id", 0)
        mType = intent.getIntExtra("type", 0)
    }

    override fun onResume() {
        super.onResume()
        // This runs on resume until the detail has been shown, so coming back to the screen keeps
        // any unsaved edits.
        if (mType == 2 && !mDetailShown) {
            mPresenter.getDetailParkingGarage(mGarageId.toLong())
        }
    }

    override fun start() {
    }

    override fun getTitleContent(): String? {
        // Every type except 1 shows the edit title.
        return if (mType == 1) {
            "添加车库"
        } else {
            "编辑车库"
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        setViewTipText()

        btn_save.setOnClickListener {
            // Only name and address are required, and the remark may be empty.
            if (TextUtils.isEmpty(include_name.findViewById<EditText>(R.id.et_value).text)) {
                showToast("请输入车库名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(include_address.findViewById<EditText>(R.id.et_value).text)) {
                showToast("请输入地址")
                return@setOnClickListener
            }
            if (mType == 1) {
                mPresenter.addParkingGarage(
                    include_name.findViewById<EditText>(R.id.et_value).text.toString(),
                    include_address.findViewById<EditText>(R.id.et_value).text.toString(),
                    include_remark.findViewById<EditText>(R.id.et_remarks).text.toString()
                )
            } else if (mType == 2) {
                // The edit call also passes mGarageId, which identifies the garage being changed.
                mPresenter.editParkingGarage(
                    mGarageId,
                    include_name.findViewById<EditText>(R.id.et_value).text.toString(),
                    include_address.findViewById<EditText>(R.id.et_value).text.toString(),
                    include_remark.findViewById<EditText>(R.id.et_remarks).text.toString()
                )
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_or_edit_garage
    }

    override fun doSuccess() {
        finish()

    }

    // Sets only the labels and hints of the name and address rows; the remark row keeps its layout
    // defaults.
    private fun setViewTipText() {
        //名称
        include_name.findViewById<TextView>(R.id.tv_tips).text = "名称"
        include_name.findViewById<EditText>(R.id.et_value).hint = "请输入车库名称"
        //地址
        include_address.findViewById<TextView>(R.id.tv_tips).text = "地址"
        include_address.findViewById<EditText>(R.id.et_value).hint = "请输入地址"
    }

    override fun setGarageDetail(t: ParkingGarage) {
        mDetailShown = true
        // Name and position come from t.detail, while the remark comes from t itself.
        include_name.findViewById<EditText>(R.id.et_value).setText(t.detail.garage_num)
        include_address.findViewById<EditText>(R.id.et_value).setText(t.detail.garage_position)

        // An empty remark leaves the remark field's current text in place.
        if (!TextUtils.isEmpty(t.remark)) {
            include_remark.findViewById<EditText>(R.id.et_remarks).setText(t.remark)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
