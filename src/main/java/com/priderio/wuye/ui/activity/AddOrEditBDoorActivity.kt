/*
 * Screen for creating or editing a Bluetooth door-access device, with the mode, ids and device
 * taken from intent extras in initData. getTitleContent, initView and start all branch on isEdit,
 * so they rely on initData having filled it. In edit mode, start asks the presenter for the
 * detail, which arrives in getBlueDoorDetailResult and is kept in info. Picks from
 * SelectLocationActivity update the label and are copied into info. Saving writes the form back
 * into info and sends all of its fields to the presenter's edit call.
 */
package com.priderio.wuye.ui.activity

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.AddOrEditBDoorContract
import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean
import com.priderio.wuye.mvp.presenter.AddOrEditBDoorPresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.utils.JsonUtil
import kotlinx.android.synthetic.main.activity_add_or_edit_blue_door.*

class AddOrEditBDoorActivity : BaseActivity(), AddOrEditBDoorContract.View, View.OnClickListener {
    private val mPresenter by lazy { AddOrEditBDoorPresenter() }
    private var doorId = 0
    private var isEdit = false
    private val TO_SELECT_LOCATION = 333
    private var single_id = ""
    private var single_name = ""
    private var floor_id = 0
    private var floor_name = ""
    private var is_public = 0
    // Stays null until the detail result arrives, and edtSave sends nothing while it is null, so
    // pressing save before the detail loads does nothing.
    private var info: BlueDoorInfoBean? = null//当前详情
    private var bleDevice: BluetoothDevice? = null//传入的蓝牙设备
    private var doorDeviceId = 0

    override fun getBlueDoorDetailResult(t: BlueDoorInfoBean) {
        info = t
        edt_device_name.setText(t.door_name)
        tv_location.text = t.address
        // Status 0 unchecks the switch and 1 checks it; any other value leaves the switch as it
        // was.
        if (t.door_status == 0) {
            switch_show.isChecked = false
        } else if (t.door_status == 1) {
            switch_show.isChecked = true
        }
    }

    override fun addBlueDoorSuccess(msg: String?) {

    }

    override fun editBlueDoorSuccess(msg: String?) {
        showToast("保存成功")
        finish()
    }

    override fun initData() {
        // Missing extras fall back to 0 or false, so an intent without is_edit opens in add mode.
        doorId = intent.getIntExtra("door_id", 0)
        doorDeviceId=intent.getIntExtra("door_device_id",0)
        isEdit = intent.getBooleanExtra("is_edit", false)
        bleDevice = intent.getParcelableExtra("ble_device")
    }

    override fun getTitleContent(): String? {
        return if (isEdit) "编辑门禁设备" else "添加门禁设备"
    }

    override fun initView() {
        mPresenter.attachView(this)
        ll_select_location.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        // Only in add mode is the name prefilled from the passed device; edit mode fills it from
        // the loaded detail instead.
        if (!isEdit&&bleDevice!=null) {
            edt_device_name.setText(bleDevice?.name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_or_edit_blue_door
    }

    override fun start() {
        if (isEdit) { //编辑,获取详情
            mPresenter.getBlueDoorDetailData(Constants.village_id, doorId.toString())
        }
    }

    private fun edtSave() {
        // Name is checked before location, and only the first failing check shows its toast.
        if (edt_device_name.text.toString().isEmpty()) {
            showToast("请输入设备名称")
            return
        }
        if (tv_location.text.toString().isEmpty()) {
            showToast("请选择位置")
            return
        }
        info?.let {
            it.door_name = edt_device_name.text.toString()
            it.address = tv_location.text.toString()
            it.door_status = if (switch_show.isChecked) 1 else 0
            // Serialises the bean to JSON and parses it back into a map, so the edit request
            // carries every field of the detail, including the location fields written in
            // onActivityResult.
            val params = JsonUtil.jsonToMap(JsonUtil.jsonFromObject(it)) as Map<String, String>
            mPresenter.editBlueDoor(params)
        }
    }

    private fun addSave() {
        if (edt_device_name.text.toString().isEmpty()) {
            showToast("请输入设备名称")
            return
        }
        if (tv_location.text.toString().isEmpty()) {
            showToast("请选择位置")
            return
        }
        val bleDevice = this.bleDevice
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_select_location -> {
                // The request code 333 lets onActivityResult recognise this result.
                startActivityForResult(Intent(this, SelectLocationActivity::class.java), TO_SELECT_LOCATION)
            }
            R.id.tv_save -> {
                if (isEdit) {
                    edtSave()
                } else {
                    addSave()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null intent is ignored and keeps the previous location.
        if (requestCode == TO_SELECT_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            // With !!, a result missing any of these string extras throws a NullPointerException.
            single_id = data.getStringExtra("single_id")!!
            single_name = data.getStringExtra("single_name")!!
            floor_id = data.getIntExtra("floor_id", 0)
            floor_name = data.getStringExtra("floor_name")!!
            is_public = data.getIntExtra("is_public", 0)
            // For example, is_public 0 with single_name "A" and floor_name "3" shows "A 3"; any
            // other is_public shows only floor_name.
            if (is_public == 0) {
                tv_location.text = "$single_name $floor_name"
            } else {
                tv_location.text = floor_name
            }
            if (isEdit) {
                // In add mode the pick is held only in the fields above; here floor_id is stored
                // as a string.
                info?.let {
                    it.is_public = is_public
                    it.single_id = single_id
                    it.floor_id = floor_id.toString()
                }
            }
        }

    }
}
