/*
 * Runs the add or edit form for a parking car record and sends it through AddOrEditCarPresenter.
 * initData reads the mode and record id from the launching intent before initView uses them. In
 * edit mode, initView asks the presenter for the record, and setCarDetail fills the form. Colour
 * and parking-space options come back through setColor and setParkingList, which keep the lists
 * that save later indexes into. save checks each field in form order, stops with a toast at the
 * first empty one, then calls add or edit by mode, and doSuccess closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.AddOrEditCarContract
import com.priderio.wuye.mvp.model.bean.CarColor
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.mvp.presenter.AddOrEditCarPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.ChoosePopUtils

class AddOrEditCarActivity : BaseActivity(), AddOrEditCarContract.View {
    /**
     * Read from the "detail_id" extra and stays 0 when that extra is absent; it is narrowed to Int
     * when passed to the presenter.
     */
    private var mCarId: Long = 0
    /**
     * 1 means add. Only 2 loads an existing record, but the title and save treat every value other
     * than 1, including the default 0, as edit.
     */
    private var mType: Int = 0
    private val mPresenter: AddOrEditCarPresenter by lazy { AddOrEditCarPresenter() }
    /**
     * Set when the colour picker built in initView closes with a choice. A value of -1 blocks
     * saving with the colour toast.
     */
    private var mCarColorIndex = -1
    /**
     * Replaced by setColor. save reads the colour id from this list at mCarColorIndex, so its
     * order must match listColor.
     */
    private var mCarColorList:ArrayList<CarColor> = ArrayList()
    /**
     * Colour names in the same order as mCarColorList. It stays empty until the colour request
     * returns, which is why the colour row re-requests instead of opening an empty picker.
     */
    var listColor:ArrayList<String> = ArrayList()
    /**
     * Set only when a space is picked in the popup built by setParkingList. setCarDetail fills the
     * space label but leaves this value unchanged.
     */
    private var carPositionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_or_edit_car
    }

    override fun start() {

    }

    override fun initData() {
        // A missing extra gives 0 for both values.
        mCarId = intent.getLongExtra("detail_id", 0)
        mType = intent.getIntExtra("type", 0)
    }

    override fun getTitleContent(): String? {
        return  if (mType == 1) "添加车辆" else "编辑车辆"

    }

    override fun initView() {
        mPresenter.attachView(this)
        if (mType == 2){
            // Only mode 2 fetches the stored record; the reply arrives in setCarDetail.
            mPresenter.getParkingCarDetail(mCarId.toInt())
        }
        // The colours are requested up front so the first tap on the colour row can usually open
        // the picker at once.
        mPresenter.getCarColor()
        setViewTipText()
        //保存
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            save()
        }
        //选择车位
        findViewById<View>(R.id.include_parking_num).setOnClickListener {
            // The reply arrives in setParkingList, which opens the picker, so each tap refetches
            // the spaces.
            mPresenter.getParkingPosition(null,null)
        }
        //选择车辆颜色
        findViewById<View>(R.id.include_car_color).setOnClickListener {
            if (listColor.size>0){
                // The picker writes the chosen name into this row's tv_choose, and its listener
                // keeps the chosen position for save.
                ChoosePopUtils.showChoosePopWindow(this, listColor, null,findViewById<View>(R.id.include_car_color).findViewById(R.id.tv_choose), "车辆颜色列表",OnOptionsSelectListener { options1, _, _, _ -> mCarColorIndex = options1 })
            }else{
                mPresenter.getCarColor()
            }
        }
        //选择业主
        findViewById<View>(R.id.include_person).setOnClickListener {
            val intent = Intent(this,SelectRoomActivity::class.java)
            // The result is handled in onActivityResult, which checks the result code against
            // 1000.
            startActivityForResult(intent,1000)
        }

    }

    /**
     * The checks run in the order the fields appear on screen, so only the first missing field is
     * reported per tap.
     */
    private fun save() {
        val etCarNum =
            findViewById<View>(R.id.include_car_num).findViewById<EditText>(R.id.et_value)

        if (TextUtils.isEmpty(etCarNum.text)){
            showToast("请输入车牌号")
            return
        }
        val etParkingNum =
            findViewById<View>(R.id.include_parking_num).findViewById<TextView>(R.id.tv_choose)

        if (TextUtils.isEmpty(etParkingNum.text)){
            showToast("请选择车位号")
            return
        }

        val etStopNum =
            findViewById<View>(R.id.include_stop_num).findViewById<EditText>(R.id.et_value)

        if (TextUtils.isEmpty(etStopNum.text)){
            showToast("请输入停车卡号")
            return
        }

        val etCarOwner =
            findViewById<View>(R.id.include_car_owner_name).findViewById<EditText>(R.id.et_value)

        if (TextUtils.isEmpty(etCarOwner.text)){
            showToast("请输入车主姓名")
            return
        }
        val etCarOwnerPhone =
            findViewById<View>(R.id.include_car_owner_phone).findViewById<EditText>(R.id.et_value)

        if (TextUtils.isEmpty(etCarOwnerPhone.text)){
            showToast("请输入车主电话")
            return
        }

        val tvCarColor  =
            findViewById<View>(R.id.include_car_color).findViewById<TextView>(R.id.tv_choose)

        // Both the index and the visible label are required. A label filled by setCarDetail alone
        // does not pass until a colour is picked on this screen.
        if (mCarColorIndex == -1||TextUtils.isEmpty(tvCarColor.text.toString())
        ){
            showToast("请选择车辆颜色")
            return
        }

        val etCarDevice =
            findViewById<View>(R.id.include_car_device).findViewById<EditText>(R.id.et_value)

        if (TextUtils.isEmpty(etCarDevice.text)){
            showToast("请输入设备号")
            return
        }

        // Mode 1 adds; any other mode edits the record mCarId. The colour sent is an id, not the
        // label: index 2 sends mCarColorList[2].id.
        if (mType == 1){
            mPresenter.addParkingCar(
                carPositionId,
                etCarNum.text.toString(),
                etStopNum.text.toString(),
                etCarOwner.text.toString(),
                etCarOwnerPhone.text.toString(),
                mCarColorList[mCarColorIndex].id,
                etCarDevice.text.toString()
            )
        }else{
            mPresenter.editParkingCar(
                mCarId.toInt(),
                carPositionId,
                etCarNum.text.toString(),
                etStopNum.text.toString(),
                etCarOwner.text.toString(),
                etCarOwnerPhone.text.toString(),
                mCarColorList[mCarColorIndex].id,
                etCarDevice.text.toString()
            )
        }

    }

    /**
     * Every row reuses the same child ids, so each child is found inside its include first. Picker
     * rows label with tv_tip, while text-entry rows use tv_tips.
     */
    private fun setViewTipText() {

        val tvTip =
            findViewById<View>(R.id.include_car_num).findViewById<TextView>(R.id.tv_tips)

        tvTip.text = "车牌号"
        val etCarNum = findViewById<View>(R.id.include_car_num).findViewById<EditText>(R.id.et_value)
        etCarNum.hint = "请输入车牌号"

        val tvTips2 =
            findViewById<View>(R.id.include_parking_num).findViewById<TextView>(R.id.tv_tip)

        tvTips2.text = "车位号"
        val tvParkingNum  =
            findViewById<View>(R.id.include_parking_num).findViewById<TextView>(R.id.tv_choose)
        tvParkingNum.hint = "请选择车位号"

        val tvTips3 =
            findViewById<View>(R.id.include_stop_num).findViewById<TextView>(R.id.tv_tips)

        tvTips3.text = "停车卡号"
        val etStopNum = findViewById<View>(R.id.include_stop_num).findViewById<EditText>(R.id.et_value)
        etStopNum.hint = "请输入停车卡号"
        val tvTips4 =
            findViewById<View>(R.id.include_car_owner_name).findViewById<TextView>(R.id.tv_tips)

        tvTips4.text = "车主姓名"
        val etCarOwnerName = findViewById<View>(R.id.include_car_owner_name).findViewById<EditText>(R.id.et_value)
        etCarOwnerName.hint = "请输入车主姓名"
        val tvTips5 =
            findViewById<View>(R.id.include_car_owner_phone).findViewById<TextView>(R.id.tv_tips)

        tvTips5.text = "车主电话"
        val etCarOwnerPhone = findViewById<View>(R.id.include_car_owner_phone).findViewById<EditText>(R.id.et_value)
        etCarOwnerPhone.hint = "请输入车主电话"
        // Limits the phone field to a numeric keyboard.
        etCarOwnerPhone.inputType = InputType.TYPE_CLASS_NUMBER

        val tvTips6 =
            findViewById<View>(R.id.include_car_color).findViewById<TextView>(R.id.tv_tip)
        tvTips6.text = "车辆颜色"
        val tvCarColor  =
            findViewById<View>(R.id.include_car_color).findViewById<TextView>(R.id.tv_choose)
        tvCarColor.hint = "请选择车辆颜色"

        val tvTips7 =
            findViewById<View>(R.id.include_car_device).findViewById<TextView>(R.id.tv_tips)
        tvTips7.text = "车辆设备号"
        val etCarDevice  =
            findViewById<View>(R.id.include_car_device).findViewById<EditText>(R.id.et_value)
        etCarDevice.hint = "请输入设备号"

        val tvTips8 =
            findViewById<View>(R.id.include_person).findViewById<TextView>(R.id.tv_tip)
        tvTips8.text = "绑定业主"
        val tvCarPerson  =
            findViewById<View>(R.id.include_person).findViewById<TextView>(R.id.tv_choose)
        // The owner row gets real text rather than a hint, so this prompt stays until
        // onActivityResult replaces it.
        tvCarPerson.text = "请选择业主"
    }

    override fun doSuccess() {
        // Called by the presenter after add or edit succeeds; closing returns to the previous
        // screen.
        finish()
    }

    override fun setColor(t: List<CarColor>) {
        // Clearing first stops a repeated colour request, such as one from a tap on the colour
        // row, from appending duplicate names.
        listColor.clear()
        mCarColorList = t as ArrayList<CarColor>
        for (c in mCarColorList){
            listColor.add(c.car_color)
        }
    }

    override fun setParkingList(t: List<Parking>) {
        // The labels keep the order of t, so a picker position maps straight back to the same
        // Parking entry.
        val listParking = mutableListOf<String>()

        for (p in t){
            listParking.add(p.position_num)
        }
        ChoosePopUtils.showChoosePopWindow(this, listParking, null, findViewById<View>(R.id.include_parking_num).findViewById(R.id.tv_choose), "车位列表",OnOptionsSelectListener { options1, option2, options3,
                                                                                                                                                                               v ->
            carPositionId = t[options1].position_id.toString()
        })
    }


    /**
     * Only the visible fields are filled. carPositionId and the colour index are left as they
     * were.
     */
    override fun setCarDetail(c: CarDetail) {
        findViewById<View>(R.id.include_car_num).findViewById<EditText>(R.id.et_value).setText(c.detail.car_number)
        findViewById<View>(R.id.include_parking_num).findViewById<TextView>(R.id.tv_choose).text = c.detail.position_num
        findViewById<View>(R.id.include_stop_num).findViewById<EditText>(R.id.et_value).setText(c.detail.car_stop_num)
        findViewById<View>(R.id.include_car_owner_name).findViewById<EditText>(R.id.et_value).setText(c.detail.car_user_name)
        findViewById<View>(R.id.include_car_owner_phone).findViewById<EditText>(R.id.et_value).setText(c.detail.car_user_phone)
        findViewById<View>(R.id.include_car_color).findViewById<TextView>(R.id.tv_choose).text = c.detail.car_color
        findViewById<View>(R.id.include_car_device).findViewById<EditText>(R.id.et_value).setText(c.detail.equipment_no)
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code, not the request code, is compared with 1000, and nothing happens
        // without a data intent.
        if (resultCode == 1000){
            if (data != null) {
                val pigcmsId = data?.getIntExtra("pigcms_id", 0).toString()
                val ownerName = data?.getStringExtra("owner_name").toString()
                val phone = data?.getStringExtra("phone").toString()
                // The chosen owner fills the owner row and overwrites the owner name and phone
                // fields, replacing anything typed there.
                findViewById<View>(R.id.include_person).findViewById<TextView>(R.id.tv_choose).text = ownerName
                findViewById<View>(R.id.include_car_owner_name).findViewById<EditText>(R.id.et_value).setText(ownerName)
                findViewById<View>(R.id.include_car_owner_phone).findViewById<EditText>(R.id.et_value).setText(phone)
            }
        }
    }

}
