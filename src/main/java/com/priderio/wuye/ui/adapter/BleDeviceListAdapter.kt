/*
 * Lists scanned Bluetooth devices, showing each name, or 未知设备 when the name is null or empty.
 * Beside it, a status text tells whether the device matches a saved door.
 */
package com.priderio.wuye.ui.adapter

import android.bluetooth.BluetoothDevice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.common.Constants

open class BleDeviceListAdapter(layoutResId: Int, data: List<BluetoothDevice>) : BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BluetoothDevice) {
        helper.setText(R.id.tv_add_status, item.name.getIsAddStr())
        if (item.name.isNullOrEmpty()) {
            helper.setText(R.id.tv_device_name, "未知设备")
        } else
            helper.setText(R.id.tv_device_name, item.name)
    }

    /**
     * Returns 已添加 when any door_device_id in Constants.bleDoorList occurs inside the device name,
     * e.g. name "Door-A1B2" with id "A1B2". A null name, an empty list, no match or a thrown
     * exception all give 未添加.
     */
    private fun String?.getIsAddStr(): String {
        this?.run {
            contains("6CC")
            try {
                Constants.bleDoorList.takeIf { it.isNotEmpty() }?.forEach {
                    if (it.door_device_id?.let { id -> contains(id) } == true) {
                        return "已添加"
                    }
                }
            } catch (e: Exception) {

            }
        }
        return "未添加"
    }

}
