/*
 * Shows the Bluetooth devices passed in by the launching intent under "ble_device_list", keeping
 * only those whose names mark them as doors. initData stores the extra in bleDeviceList, and
 * initView filters it, binds the adapter and installs the click handler, so rows only appear if
 * initData has already filled the field. Tapping a row whose status text reads "未添加" opens
 * AddIntelligenceLocActivity with that device; any other row ignores the tap.
 */
package com.priderio.wuye.ui.activity

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.ui.adapter.BleDeviceListAdapter

/**
 * @desc: 搜索蓝牙门禁列表
 */
class SearchBleDoorListActivity : BaseActivity() {
    /**
     * Stays null when the intent carries no such extra.
     */
    private var bleDeviceList: ArrayList<BluetoothDevice>? = null
    private val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    override fun getTitleContent(): String? {
        return "蓝牙门禁"
    }


    override fun layoutId(): Int {
        return R.layout.activity_search_ble_door_list
    }

    override fun initData() {
        bleDeviceList =
            intent.getParcelableArrayListExtra("ble_device_list")
    }

    override fun initView() {
        // A null or empty list leaves the RecyclerView with no adapter, so the screen shows
        // nothing.
        if (bleDeviceList != null && bleDeviceList!!.isNotEmpty()) {
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = layoutManager
            // Holds the filtered result; for names "05A1", "X-BLOCK" and "AB12", only the first
            // two are kept.
            val bleDoorList: MutableList<BluetoothDevice> = ArrayList()
            for (bluetoothDevice in bleDeviceList!!) {
                val true_name = bluetoothDevice.name ?: continue
                // Only devices whose name starts with "05" or "0C" or ends with "BLOCK" are listed
                // as doors; a device with a null name is skipped.
                if (true_name.startsWith("05")
                    || true_name.startsWith("0C")
                    || true_name.endsWith("BLOCK")
                ) {
                    bleDoorList.add(bluetoothDevice)
                }
            }
            val bleDeviceListAdapter = BleDeviceListAdapter(
                R.layout.item_recycler_ble_device_list,
                bleDoorList
            )
            recyclerView.adapter = bleDeviceListAdapter

            bleDeviceListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int,
                ) {
                    // The adapter's data is bleDoorList, so position indexes the filtered list,
                    // not bleDeviceList.
                    val data: List<BluetoothDevice> =
                        adapter.data as List<BluetoothDevice>
                    val device = data[position]
                    val is_add = view.findViewById<TextView>(R.id.tv_add_status)
                    // The choice rests on the text shown in the tapped row, not on the device
                    // itself, so the adapter's status label decides whether a tap does anything.
                    if (is_add.text == "未添加") {
                        val intent =
                            Intent(this@SearchBleDoorListActivity, AddIntelligenceLocActivity::class.java)
                        // Opens the next screen with is_edit set to false and the tapped
                        // BluetoothDevice passed as a Parcelable extra.
                        intent.putExtra("is_edit", false)
                        intent.putExtra("extra_leDevice_obj", device)
                        startActivity(intent)
                    }
                }
            })


        }
    }

    override fun start() {

    }
}
