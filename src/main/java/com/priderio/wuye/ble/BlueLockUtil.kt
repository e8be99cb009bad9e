package com.priderio.wuye.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Searches for nearby Bluetooth devices with the system's device discovery. registerScan starts a
 * search; every device found is kept once (by address), and when the search ends the whole list
 * goes to the IScanCallBack. The context is only used when registerScan runs, so the object may be
 * created while its activity is still being constructed.
 */
class BlueLockUtil(private val context: Context) {

    interface IScanCallBack {
        fun getDate(list: List<BluetoothDevice>)
    }

    private var iScanCallBack: IScanCallBack? = null
    private val mDeviceList = ArrayList<BluetoothDevice>()
    private var mAppContext: Context? = null
    private var mSkipFinished = false

    fun setiScanCallBack(callBack: IScanCallBack) {
        iScanCallBack = callBack
    }

    /**
     * Registers for discovery results and starts a new search. If discovery cannot start, the
     * callback gets an empty list at once.
     */
    fun registerScan() {
        mDeviceList.clear()
        val appContext = context.applicationContext
        if (mAppContext == null) {
            val filter = IntentFilter()
            filter.addAction(BluetoothDevice.ACTION_FOUND)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            appContext.registerReceiver(mReceiver, filter)
            mAppContext = appContext
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            finishScan()
            return
        }
        // The cancelled search still sends its own ACTION_DISCOVERY_FINISHED; that one must not
        // end this search.
        mSkipFinished = adapter.isDiscovering
        if (mSkipFinished) {
            adapter.cancelDiscovery()
        }
        if (!adapter.startDiscovery()) {
            finishScan()
        }
    }

    private fun finishScan() {
        mAppContext?.unregisterReceiver(mReceiver)
        mAppContext = null
        iScanCallBack?.getDate(ArrayList(mDeviceList))
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    if (mDeviceList.none { it.address == device.address }) {
                        mDeviceList.add(device)
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> if (mSkipFinished) mSkipFinished = false else finishScan()
            }
        }
    }
}
