/*
 * Scans for nearby door-access Bluetooth devices and passes them to the next page. initView checks
 * that the phone has an adapter and that it is switched on, then registers a scan through
 * BlueLockUtil and waits for its callback. When the callback delivers a non-empty device list, the
 * list goes to SearchBleDoorListActivity as a parcelable extra and this page closes.
 */
package com.priderio.wuye.ui.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.ble.BlueLockUtil
import com.priderio.wuye.showToast

/**
 * @describe 蓝牙搜索门禁设备页面
 */
class SearchBleDeviceActivity : BaseActivity(){

    override fun getTitleContent(): String? = "搜索门禁设备"

    override fun layoutId(): Int = R.layout.activity_search_blue_device


    override fun initData() {

    }

    override fun start() {

    }

    private val TAG = this.javaClass.simpleName //日志TAG

    //蓝牙相关
    private val blueLockUtil = BlueLockUtil(this)
    private val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    override fun initView() {
        //手机是否支持蓝牙
        if (mBluetoothAdapter == null) {
            showToast("本机没有找到蓝牙硬件或驱动！")
            finish()
            return
        }
        //从未开启蓝牙开启一次
        if (!mBluetoothAdapter.isEnabled) {
            // enable() returns before the adapter has finished switching on, so checkBlueEnable
            // can still find it off and close the page with a toast.
            mBluetoothAdapter.enable()
        }
        //检查蓝牙是否可用
        if (!checkBlueEnable()) {
            finish()
        } else {
            //注册蓝牙搜索
            blueLockUtil.registerScan()

            //扫描结果回调
            blueLockUtil.setiScanCallBack(object : BlueLockUtil.IScanCallBack {

                override fun getDate(list: List<BluetoothDevice>) {

                    LogUtils.iTag(TAG, list.size.toString())
                    if(list.isNotEmpty()){
                        val intent = Intent(this@SearchBleDeviceActivity,SearchBleDoorListActivity::class.java)
                        // putParcelableArrayListExtra takes an ArrayList, hence the cast. An empty
                        // list leaves the scan page open.
                        intent.putParcelableArrayListExtra("ble_device_list",list as ArrayList<BluetoothDevice>)
                        startActivity(intent)
                        finish()
                    }
                }
            })

        }
    }

    /**
     * 判断设备的蓝牙功能是否开启
     */
    private fun checkBlueEnable(): Boolean {

        //判断是否打开蓝牙设备
        return if (mBluetoothAdapter?.isEnabled != true) {
            showToast("蓝牙未打开,请手动打开蓝牙")
            false
        } else
            true
    }

}
