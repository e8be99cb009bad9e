/*
 * Screen for adding or editing a parking space. Intent extras choose the mode, where 1 adds and 2
 * edits, and give the space id. AddOrEditParkingPresenter loads data into the form through the
 * View callbacks: the level config, the garage list and, when editing, the space details. The
 * space's owner comes back from SelectRoomActivity in onActivityResult. Save checks the form, then
 * sends one add or edit request carrying the stored garage id and owner id.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.priderio.wuye.showToast
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddOrEditParkingContract
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.mvp.model.bean.ParkDetailConfig
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.mvp.presenter.AddOrEditParkingPresenter
import com.priderio.wuye.utils.ChoosePopUtils

class AddOrEditParkingActivity : BaseActivity(),AddOrEditParkingContract.View{



    override fun layoutId(): Int {
        return R.layout.activity_add_or_edit_parking
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * mType is 1 for add and 2 for edit; any other value shows the edit title, but save then sends
     * no request. mGarageId is set by the garage picker or by setParkingDetail.
     */
    private var mType = 0
    private var mPositionId = 0L
    private var mGarageId = 0


    /**
     * Reads the extras; getTitleContent and initView both depend on mType, so this must run before
     * them.
     */
    override fun initData() {
        mPositionId = intent.getLongExtra("detail_id",0L)
        mType = intent.getIntExtra("type",0)
    }

    override fun getTitleContent(): String? {
       return if (mType == 1){
            "添加车位"
        }else{
            "编辑车位"
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Only edit mode loads an existing space; the level config is requested in both modes.
        if (mType == 2){
            mPresenter.getParkingPosition(mPositionId)
        }
        mPresenter.getParkConfig()

        val et_area = findViewById<EditText>(R.id.et_area)
        // Allows digits and a decimal point, so an area such as 12.5 can be typed.
        et_area.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL


        findViewById<RelativeLayout>(R.id.rl_choose_garage).setOnClickListener {
            mPresenter.getParkingGarage()
        }

        findViewById<RelativeLayout>(R.id.rl_boundOwner).setOnClickListener { _ ->
            val intent = Intent(this,SelectRoomActivity::class.java)
            startActivityForResult(intent,1000)
        }

        // Sends no request until every check passes, and stops at the first failing check with a
        // toast.
        findViewById<Button>(R.id.btn_save).setOnClickListener {

            // Turns the level label into a code, where the first label is 1 and the second is 2;
            // an empty or unknown text gives 0.
            val parkType = findViewById<TextView>(R.id.tv_park_level).text.toString().trim()
            val type = if (TextUtils.equals("母车位",parkType)){
                1
            }else if (TextUtils.equals("子车位",findViewById<TextView>(R.id.tv_park_level).text.toString().trim())){
                2
            }else{
                0
            }


            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_parking_num).text.toString())){
                showToast("请填写车位号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_area).text.toString())){
                showToast("请填写产权面积")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_choose_garage).text.toString())){
                showToast("请选择车库")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_boundOwner).text.toString())){
                showToast("请选择业主")
                return@setOnClickListener
            }

            // A level is required only when setParkingLevel has made its row visible; a hidden row
            // lets type 0 through.
            if (findViewById<RelativeLayout>(R.id.rl_park_level).visibility == View.VISIBLE && type == 0){
                showToast("请选择车位类型")
                return@setOnClickListener
            }


            if (mType == 1){
                mPresenter.addParkingPosition(findViewById<EditText>(R.id.et_parking_num).text.toString(),
                                              findViewById<EditText>(R.id.et_area).text.toString(),
                                              mGarageId,
                                              findViewById<EditText>(R.id.et_remarks).text.toString(),
                                              mPigcmsId,
                                              type)

            }

            if (mType == 2){
                // The Long id is narrowed with toInt(), so an id above Int.MAX_VALUE would wrap.
                mPresenter.editParkingPosition(mPositionId.toInt(),
                        findViewById<EditText>(R.id.et_parking_num).text.toString(),
                        findViewById<EditText>(R.id.et_area).text.toString(),
                        mGarageId,
                        findViewById<EditText>(R.id.et_remarks).text.toString(),
                        mPigcmsId,
                        type)
            }
        }
    }

    /**
     * Holds the most recent garage picker; the button handlers read it at click time, after
     * build() has assigned it.
     */
    var options: OptionsPickerView<String>? = null

    /**
     * Rebuilds the picker on every call from the new list. Names and ids share an index, so
     * picking row 2 shows list[2].garage_num and stores list[2].garage_id.
     */
    override fun setGarageList(list: List<GarageBean>) {
        val listGarage = arrayListOf<String>()
        for (garages in list){
            listGarage.add(garages.garage_num)
        }
        options = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, _ ->
            findViewById<TextView>(R.id.tv_choose_garage).text = listGarage[options1]
            mGarageId = list[options1].garage_id
        }).setLayoutRes(R.layout.pickerview_single_choose, CustomListener { v ->
            val tvSubmit = v.findViewById<View>(R.id.tv_title) as TextView
            val ivCancel: Button = v.findViewById<Button>(R.id.btn_cancel) as Button
            val btnSubmit: Button = v.findViewById<Button>(R.id.btn_confirm) as Button
            tvSubmit.text = "选择车库"

            // Confirm first passes the current selection to the select listener, which sets the
            // name and id, and then closes the picker; cancel only closes it.
            btnSubmit.setOnClickListener(View.OnClickListener() {
                options?.returnData()
                options?.dismiss()
            })

            ivCancel.setOnClickListener(View.OnClickListener() {
                options?.dismiss()
            })
        }).build()

        options?.setPicker(listGarage)
        options?.show()
    }

    /**
     * Shows the level row only when children_position_type converts to 1; a null value or any
     * other number hides it.
     */
    override fun setParkingLevel(p: ParkDetailConfig) {

        if (p.children_position_type?.toInt() == 1){
            findViewById<RelativeLayout>(R.id.rl_park_level).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_park_level).setOnClickListener {

                // The two labels offered here must match the text the save handler compares
                // against, or type falls back to 0.
                ChoosePopUtils.showChoosePopWindow(this, listOf("母车位","子车位"),null,findViewById<TextView>(R.id.tv_park_level),"",null)
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_park_level).visibility = View.GONE
        }
    }

    /**
     * Fills the form from an existing space and stores its garage id, so save works without
     * picking a garage again. mPigcmsId keeps its value because only onActivityResult sets it.
     */
    override fun setParkingDetail(t: ParkingPositionDetail2.ParkingPositionDetail) {
        findViewById<EditText>(R.id.et_parking_num).setText(t.detail.position_num)
        findViewById<EditText>(R.id.et_area).setText(t.detail.position_area)
        findViewById<TextView>(R.id.tv_choose_garage).text = t.detail.garage_num
        findViewById<View>(R.id.include_remarks).findViewById<EditText>(R.id.et_remarks).setText(t.remark)
        mGarageId = t.detail.garage_id
        findViewById<TextView>(R.id.tv_boundOwner).text = t.detail.name
        // Maps children_type 1 and 2 to the two labels; any other value leaves the level blank, so
        // save would read it as 0.
        findViewById<TextView>(R.id.tv_park_level).text = if (t.detail.children_type == 1){
            "母车位"
        }else if (t.detail.children_type == 2){
            "子车位"
        }else{
            ""
        }
    }


    override fun start() {
    }

    /**
     * Created on first access, which is the attachView call in initView.
     */
    private val mPresenter:AddOrEditParkingPresenter by lazy {
        AddOrEditParkingPresenter()
    }

    private var mPigcmsId = ""
    private var mOwnerName = ""

    /**
     * Checks resultCode rather than requestCode for 1000. The owner id arrives as an Int and is
     * stored as a String, so a missing extra becomes "0".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1000 && data != null){
            mPigcmsId = data.getIntExtra("pigcms_id",0).toString()
            mOwnerName = data.getStringExtra("owner_name").toString()

            findViewById<TextView>(R.id.tv_boundOwner).text = mOwnerName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
