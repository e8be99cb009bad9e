/*
 * Lists the user's Bluetooth door-access entries from the presenter and opens a chosen door over
 * Bluetooth. Two scans run side by side: the bound BluetoothLeService broadcasts found devices,
 * which the receiver turns into LEDevice entries in LEDeviceList, while BlueLockPub reports
 * devices through scanDeviceCallBack into Constants.deviceList. Confirming the open dialog sends a
 * type "03" device through openDoor, where a connection plus a chain of delayed handler messages
 * writes password and open frames and reacts to response broadcasts. Other types go to
 * BlueLockPub.oneKeyOpenDevice, whose result arrives in openCloseDeviceCallBack. The receiver and
 * lock callback are attached in onResume and detached in onPause.
 */
package com.priderio.wuye.ui.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattService
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.ble.BluetoothLeService
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.BlueDoorContract
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.BlueDoor
import com.priderio.wuye.mvp.presenter.BlueDoorPresenter
import com.priderio.wuye.registerNotExportedReceiver
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.adapter.BlueDoorAdapter
import com.priderio.wuye.view.InteractiveDialog
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.dh.bluelock.callback.BlueLockPubCallBack
import com.dh.bluelock.`object`.LEDevice
import com.dh.bluelock.pub.BlueLockPub
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the list screen, the presenter's view and the BlueLockPub result listener; of the lock
 * callbacks only scanDeviceCallBack and openCloseDeviceCallBack do any work.
 */
class BlueDoorActivity : BaseRefreshListActivity<BlueDoor.DoorBean>(), BlueDoorContract.View<BlueDoor.DoorBean>, BlueLockPubCallBack {


    private var mBleService: BluetoothLeService? = null                         //蓝牙服务

    private var openDoorDialog: InteractiveDialog? = null                      //打开门禁的提示对话框
    /**
     * Filled only by the broadcast receiver, kept free of case-insensitive duplicate deviceIds,
     * and searched by getLEDevice.
     */
    private val LEDeviceList = ArrayList<LEDevice>()                     //存储扫描到的蓝牙设备list
    /**
     * Passed to the service scan as its duration; the BlueLockPub scans use the literal 10 * 1000,
     * the same 10 s.
     */
    private val scanTime = 10000                                                //蓝牙扫描时长(毫秒) 10S
    private var mLEDevice: LEDevice? = null                                    //要连接的设备
    private var mLEDeviceId: String? = null                                    //设备id
    private var mPassWord: String? = null                                      //开门时所需验证
    private var blueLockPub: BlueLockPub? = null                               //蓝牙开锁管理

    /**
     * Set by the GATT connected and disconnected broadcasts; displayGattServices reads it to
     * choose between handler messages 70 and 71.
     */
    private var connect_status_bit: Boolean = false                            //GATT是否已连接

    private var mDoorList = ArrayList<BlueDoor.DoorBean>()

    private val mPresenter: BlueDoorPresenter by lazy { BlueDoorPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Results of this request come back through loadDataSuccessList.
     */
    override fun loadData(page: Int) {
        super.loadData(page)
        mPresenter.getBlueDoorList(page)
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume, so the list is refetched each time the screen
        // returns to the foreground.
        currentPage = 1
        mPresenter.getBlueDoorList(currentPage)
        // Paired with unregisterReceiver in onPause, so each resume and pause registers and
        // removes the receiver once.
        registerBoradcastReceiver()

        // The callback is removed in onPause, so it has to be set again here; blueLockPub stays
        // null until initLockSystem has run.
        if (blueLockPub != null) {
            //设置监听回调
            blueLockPub!!.setResultCallBack(this)
        }
    }

    /**
     * The door from the most recent item tap; read by the dialog's onOk and by handler message 70
     * for its door_psword.
     */
    private var model: BlueDoor.DoorBean? = null
    override fun initView() {
        // Attached before the base initView runs, so presenter results have a view to return to.
        mPresenter.attachView(this)
        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("添加门禁")
        super.initView()
        // Binding is asynchronous; scans start only once onServiceConnected fires.
        doBindService()

        //初始化蓝牙开锁系统
        initLockSystem()

        findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.setOnClickListener {
            // Location permissions are checked before opening the search screen; if they are
            // missing, the request's result returns through onPermissionsGranted with
            // PERMISSION_BLE_CODE.
            if (EasyPermissions.hasPermissions(this@BlueDoorActivity,
                            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                toSearchBleDevice()
            } else {
                EasyPermissions.requestPermissions(this@BlueDoorActivity, PERMISSION_MSG, PERMISSION_BLE_CODE,
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
            }
        }
    }

    override fun loadDataSuccessList(beanList: BaseListEntity<BlueDoor.DoorBean>?) {
        super.loadDataSuccessList(beanList)

        // A null list leaves Constants.bleDoorList unchanged, while an empty list clears it.
        beanList?.listData?.let { it1 ->
            Constants.bleDoorList.clear()
            if (it1.isNotEmpty()) {
                Constants.bleDoorList.addAll(it1)
            }
        }

    }

    private fun toSearchBleDevice() {
        val intent: Intent = Intent(this, SearchBleDeviceActivity::class.java)
        startActivity(intent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Only stores the tapped door; the dialog's onOk resolves it to a scanned device when the
        // user confirms.
        model = adapter.data[position] as BlueDoor.DoorBean
        showDialog()//开门提示对话框
    }

    override fun initData() {

    }


    private fun showDialog() {

        // The dialog is built once and reused; its listener reads model when it is clicked, so it
        // always acts on the latest tapped door.
        if (openDoorDialog == null) {
            openDoorDialog = InteractiveDialog(this)
            openDoorDialog!!.setTitle("打开门禁")
            openDoorDialog!!.setSummary("确定打开此门禁吗？")
            openDoorDialog!!.setOnDialogClickListener(object : OnDialogClickListener {
                override fun onOk() {
                    // A miss here also makes getLEDevice restart both scans, so confirming again
                    // after a few seconds can succeed.
                    mLEDevice = getLEDevice(model!!.door_device_id!!)
                    if (mLEDevice == null) {//判断设备是否已被扫描到
                        showToast("该设备不在蓝牙有效范围内！")
                        return
                    }
                    mLEDeviceId = mLEDevice!!.deviceId //获取设备ID
                    showLoading()
                    mPassWord = model!!.door_psword
                    // "03" is set by the receiver for 17-character names containing "BLOCK"; those
                    // devices take the service path, while "05" devices go through BlueLockPub.
                    if (mLEDevice!!.deviceType == "03") {
                        openDoor(mLEDevice!!) //连接的蓝牙锁BLOCK，用自己封装的方法开门
                    } else {
                        blueLockPub!!.oneKeyOpenDevice(mLEDevice, mLEDevice!!.deviceId, mPassWord)
                    }
                }

                override fun onCancel() {

                }
            })

        }
        // Guards against calling show on a dialog that is already visible.
        if (!openDoorDialog!!.isShowing)
            openDoorDialog!!.show()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {

            // Deletion happens only after confirmation; on success the presenter's doSuccess
            // reloads the current page.
            R.id.iv_delete -> {
                val dialog = InteractiveDialog(this)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onOk() {
                        mPresenter.deleteBlueDoor((adapter!!.data[position] as BlueDoor.DoorBean).door_id)
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }

                })
                dialog.show()
            }



            R.id.iv_edit -> {
                // Editing needs the door's device to have been scanned already, because the
                // LEDevice itself is handed to the edit screen.
                val mLEDevice = getLEDevice((adapter!!.data[position] as BlueDoor.DoorBean).door_device_id!!)
                if (mLEDevice == null) {//判断设备是否已被扫描到
                    showToast("该设备不在蓝牙有效范围内！")
                    return
                }
                startActivity(Intent(this, AddIntelligenceLocActivity::class.java).apply {
                    // The cast picks the Parcelable overload of putExtra; if LEDevice did not
                    // implement Parcelable, this line would throw ClassCastException.
                    putExtra("extra_leDevice_obj", mLEDevice as Parcelable)
                    putExtra("door_id", (adapter.data[position] as BlueDoor.DoorBean).door_id)
                    putExtra("is_edit", true)
                })
            }

        }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {

        return BlueDoorAdapter(R.layout.item_blue_door, mDoorList)
    }

    override fun getTitleContent(): String? {
        return "蓝牙门禁"
    }

    override fun layoutId(): Int {
        return R.layout.activity_blue_door
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Called after a successful change such as a delete, and refetches page 1.
     */
    override fun doSuccess() {
        currentPage = 1
        mPresenter.getBlueDoorList(currentPage)
    }

    private val PERMISSION_MSG = "请授予权限，否则影响蓝牙功能使用"
    /**
     * Only a grant carrying this request code opens the search screen; grants for other codes are
     * ignored.
     */
    private val PERMISSION_BLE_CODE: Int = 0x22b
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == PERMISSION_BLE_CODE) {
            toSearchBleDevice()
        }
    }

    /**
     * 连接蓝牙服务
     */
    private fun doBindService() {
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; serviceConnection then
        // receives the binder.
        bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initLockSystem() {
        // The lock system is created and given this activity as its callback before any of its
        // scans start in onServiceConnected.
        blueLockPub = BlueLockPub.bleLockInit(this)
        //设置回调监听
        blueLockPub!!.setResultCallBack(this)

        //判断蓝牙是否开启
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            showToast("本机没有找到蓝牙硬件或驱动！")
            return
        } else {
            // If the adapter is off, it is switched on and the receiver is registered so that
            // broadcasts arrive from that point.
            if (!mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()
                registerBoradcastReceiver()
            } else {
                showToast("正在扫描蓝牙门禁！")
            }
        }
    }

    /**
     * 管理服务的生命周期
     */
    private val serviceConnection = object : ServiceConnection {
        // If initialize fails, only a toast is shown. Otherwise Bluetooth is enabled and, if that
        // succeeds, both 10 s scans start, with the service scan skipped when one is already
        // running.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBleService = (service as BluetoothLeService.LocalBinder).service
            if (!mBleService!!.initialize()) {
                showToast("该设备不支持ble蓝牙！")
            } else {
                if (mBleService!!.enableBluetooth(true)) {
                    if (mBleService != null && !mBleService!!.isScanning) {
                        mBleService!!.scanLeDevice(true, true, scanTime)
                    }
                    blueLockPub!!.scanDevice(10 * 1000)
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Cleared so the null checks elsewhere stop using a service that has gone away.
            mBleService = null
        }
    }

    /**
     * Searches LEDeviceList by exact, case-sensitive id. A BLOCK device at address
     * AA:BB:CC:DD:EE:FF is stored as "AABBCCDDEEFFBLOCK", so door_device_id must equal that
     * string. On a miss it restarts both scans and returns null, leaving the caller to report that
     * the device is out of range.
     */
    fun getLEDevice(id: String): LEDevice? {
        if (LEDeviceList.size != 0) {
            LEDeviceList.forEach { mDevice ->
                if (id == mDevice.deviceId) {
                    return mDevice
                }
            }
        }
        if (mBleService != null && !mBleService!!.isScanning) {
            mBleService!!.scanLeDevice(true, true, scanTime)
        }
        blueLockPub!!.scanDevice(10 * 1000)
        return null
    }

    fun stopScan() {
        // Stops only the BlueLockPub scan; the service scan runs on until its own duration ends.
        blueLockPub?.stopScanDevice()
    }

    /**
     * 注册扫描广播
     */
    fun registerBoradcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction("com.priderio.wuye.ACTION_BLUETOOTH_DEVICE")
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.priderio.wuye.ACTION_SCAN_FINISHED")
        intentFilter.addAction("ERRORMAC")
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.priderio.wuye.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.priderio.wuye.ACTION_DATA_AVAILABLE")
        // Actions with no branch in onReceive are received and ignored.
        registerNotExportedReceiver(mBroadcastReceiver, intentFilter)
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when {
                "com.priderio.wuye.ACTION_BLUETOOTH_DEVICE" == intent.action -> {
                    val mLeDevice = LEDevice()
                    val deviceName = intent.getStringExtra("name")
                    // The address extra is required; a broadcast without it throws here.
                    val macOri = intent.getStringExtra("address")!!

                    val mac = macOri.replace(":".toRegex(), "")

                    mLeDevice.deviceId = mac + "BLOCK"

                    //保存扫描到的蓝牙设备
                    if (!TextUtils.isEmpty(deviceName)) {
                        // Names starting with "05" or "0C" become type "05", with their id taken
                        // from Constants.getDeviceId of the raw address.
                        if (deviceName!!.startsWith("05") || deviceName.startsWith("0C")) {
                            mLeDevice.deviceType = "05"
                            mLeDevice.deviceId = Constants.getDeviceId(macOri)
                        } else if (deviceName.length == 17 && deviceName.contains("BLOCK")) {
                            mLeDevice.deviceType = "03"
                        } else {
                            // Named devices that match neither pattern are dropped, because return
                            // leaves onReceive.
                            return
                        }

                        mLeDevice.deviceAddr = macOri
                        mLeDevice.deviceName = deviceName

                        // A missing rssi extra gives 0.
                        mLeDevice.rssi = intent.getIntExtra("rssi", 0)

                    }
                    // 新扫描到的设备存储至列表
                    if (LEDeviceList.size != 0) {
                        // Because forEach is inline, the return leaves onReceive as a whole, so a
                        // device already stored under the same id, ignoring case, is not added
                        // again.
                        LEDeviceList.forEach { mDevice ->
                            if (mDevice.deviceId.equals(mLeDevice.deviceId, ignoreCase = true))
                                return
                        }

                    }
                    LEDeviceList.add(mLeDevice)
                }

                "com.priderio.wuye.ACTION_GATT_CONNECTED" == action -> connect_status_bit= true

                "com.priderio.wuye.ACTION_GATT_DISCONNECTED" == action -> connect_status_bit = false

                "com.priderio.wuye.ACTION_GATT_SERVICES_DISCOVERED" == action -> displayGattServices(mBleService!!.getSupportedGattServices())

                "com.priderio.wuye.ACTION_DATA_AVAILABLE" == action -> displayData(intent.getStringExtra(BluetoothLeService.EXTRA_DATA)!!)
            }
        }
    }

    var macStringNew: String? = null
    private var pswNew: String? = null
    /**
     * Saves the target address used by every later connect and frame, resets the retry count, then
     * connects. Message 100 reconnects after 2 s and queues 101, which reconnects again 1 s later;
     * displayGattServices cancels both once the GATT is ready. Message 40 reports a timeout after
     * 10 s unless the door has answered by then.
     */
    fun openDoor(mLEDevice: LEDevice) {
        macStringNew = mLEDevice.deviceAddr
        pswNew = mLEDevice.devicePsw
        openTimes = 0
        mBleService!!.connect(macStringNew)//开启连接
        // 2秒后重新连接
        handler.sendEmptyMessageDelayed(100, 2000)
        // 10秒后开门超时
        handler.sendEmptyMessageDelayed(40, 10000)
    }

    private fun displayData(request: String) {
        // A response containing "EEB201" counts as an open; every pending handler message is
        // removed and the connection is closed.
        if (request.contains("EEB201"))//开门成功
        {
            dismissLoading()
            showToast("开门成功")
            handler.removeMessages(40)
            handler.removeMessages(69)
            handler.removeCallbacksAndMessages(null)
            mBleService!!.disconnect(true) //开门成功之后则断开连接
        }else if (request.contains("EEB200")){
            if (openTimes > 1) {
                dismissLoading()
                handler.removeMessages(40)
                showToast("开门失败")
                mBleService!!.disconnect() //断开连接
                return
            }

            openTimes++
            val sb = StringBuffer()
            // Builds the 16-digit password field by putting a "0" before each of the first 8
            // characters, e.g. lock_pwd "12345678" gives "0102030405060708"; a lock_pwd shorter
            // than 8 characters makes substring throw.
            for (i in 0..7) {
                sb.append("0")
                val Istr = Constants.lock_pwd!!.substring(i, i + 1)
                sb.append(Istr)
            }
            //密码
            if (mBleService != null) {
                // The frame is "EEA2", then the colon-free address, then the padded password, then
                // the fixed tail "091015ED".
                mBleService!!.sendText("EEA2" + macStringNew!!.replace(":".toRegex(), "") + sb + "091015ED")
            }
        }
    }

    // 根据GATT服务的连接状态发送开门指令或密码信息
    private fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        // Acts only on a non-empty list, and only when get_connected_status reports at least 2.
        if (gattServices == null) return
        if (gattServices.size > 0) {
            if (mBleService!!.get_connected_status(gattServices) >= 2) {
                if (connect_status_bit) {
                    // Cancels the pending reconnect messages from openDoor once the connection is
                    // usable.
                    handler.removeMessages(100)
                    handler.removeMessages(101)
                    updateProgressContent("蓝牙连接成功,正在开门...")
                    // Each branch waits 500 ms before its frame is sent.
                    handler.sendEmptyMessageDelayed(70, 500) //连接成功状态发送开门指令
                } else {
                    handler.sendEmptyMessageDelayed(71, 500) //连接非成功状态发送密码信息
                }
            }
        }

    }

    //开门重试次数
    private var openTimes = 0
    /**
     * Created with no looper argument, so it runs on the thread that created the activity.
     * Messages 100 and 101 reconnect, 70 and 71 send the first frames, 69 repeats the password
     * frame, and 40 reports a timeout.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                101 -> {
                    mBleService!!.connect(macStringNew) //重新连接
                    mBleService!!.connect(macStringNew) //重新连接
                }
                100 -> {
                    mBleService!!.connect(macStringNew) //重新连接
                    // Queues a second reconnect one second after this one.
                    this.sendEmptyMessageDelayed(101, 1000)

                }
                66 -> {
                    mBleService!!.connect(macStringNew) //重新连接
                }
                71 ->{
                    val sb = StringBuffer()
                    for (i in 0..7) {
                        sb.append("0")
                        val Istr = Constants.lock_pwd!!.substring(i, i + 1)
                        sb.append(Istr)
                    }
                    if (mBleService != null) {
                        // The padded password appears twice, e.g. "12345678" gives "EEA1" +
                        // "0102030405060708" twice + "00ED".
                        mBleService!!.sendText("EEA1" + sb.toString() + sb + "00ED")
                    }
                    // Whichever frame is sent first, the password frame is sent again 2 s later
                    // through message 69.
                    this.sendEmptyMessageDelayed(69, 2000)//2秒后再次发送密码信息
                }
                70 -> {
                    // Stops a reconnect that may still be pending from openDoor.
                    removeMessages(100)
                    mBleService!!.enable_JDY_ble(true)
                    try {
                        // The three writes are spaced 100 ms apart, and the sleeps block this
                        // handler's thread for that time.
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // Fixed two-byte payload sent through function_data before the open frame.
                    val on = byteArrayOf(0xE7.toByte(), 0xF6.toByte()) // 开启开锁功能的密码请求
                    mBleService!!.function_data(on)
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }



                    val sb = StringBuffer()
                    for (i in 0..7) {
                        sb.append("0")
                        // If door_psword is null or empty, only the "0" padding is appended,
                        // giving "00000000"; a non-empty password shorter than 8 characters makes
                        // substring throw.
                        if (model!!.door_psword != null && model!!.door_psword.toString().length > 0) {
                            val Istr = model!!.door_psword.toString().substring(i, i + 1)
                            sb.append(Istr)
                        }
                    }
                    if (mBleService != null) {
                        mBleService!!.sendText("EEA2" + macStringNew!!.replace(":".toRegex(), "") + sb + "091015ED")
                        //指定命令之后则发送开门命令
                    }

                    //2秒后再次发送密码信息
                    this.sendEmptyMessageDelayed(69, 2000)
                }

                69 -> {
                    val sb2 = StringBuffer()
                    for (i in 0..7) {
                        sb2.append("0")
                        // Same padding as message 70 but from Constants.lock_pwd; an empty or null
                        // value gives "00000000" rather than throwing.
                        if (Constants.lock_pwd != null && Constants.lock_pwd!!.length > 0) {
                            val Istr = Constants.lock_pwd!!.substring(i, i + 1)
                            sb2.append(Istr)
                        }
                    }
                    if (mBleService != null) {
                        mBleService!!.sendText("EEA1" + sb2.toString() + sb2 + "00ED")
                    }
                }
                40 -> {
                    // Reports a timeout, hides the progress view and closes the connection.
                    showToast("开门超时，请重试!")
                    dismissLoading()
                    mBleService!!.disconnect() //断开连接
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration made in onResume.
        unregisterReceiver(mBroadcastReceiver)
        if (blueLockPub != null) {
            // Stops lock results reaching this activity while it is paused; onResume sets the
            // callback again.
            blueLockPub!!.removeResultCallBack(this)
        }
    }

    /**
     * Stores BlueLockPub scan results in the shared Constants.deviceList, skipping any device
     * whose id matches an existing entry ignoring case. Because forEach is inline, its return
     * leaves the whole method. getLEDevice does not read this list.
     */
    override fun scanDeviceCallBack(ledevice: LEDevice, code: Int, type: Int) {
        var isExist = false
        Constants.deviceList.forEach {
            if (it.deviceId.equals(ledevice.deviceId, ignoreCase = true)){
                isExist = true
                return
            }
        }

        if (!isExist) {
            Constants.deviceList.add(ledevice)
        }
    }

    /**
     * This and the other empty callbacks are required by BlueLockPubCallBack; their results are
     * ignored.
     */
    override fun setCustomCallBack(p0: Int) {

    }

    override fun onBleInit(p0: Int) {

    }

    override fun registeDeviceCallBack(p0: Int) {

    }

    /**
     * Connection results from BlueLockPub are not acted on; only the final open result in
     * openCloseDeviceCallBack is.
     */
    override fun connectDeviceCallBack(code: Int, type: Int) {

    }

    override fun connectingDeviceCallBack(p0: Int) {

    }

    override fun disconnectDeviceCallBack(code: Int, blelAdapterDisable: Int) {

    }

    override fun resetDeviceCallBack(p0: Int) {

    }

    override fun setDeviceConfigCallBack(p0: Int) {

    }

    override fun readDeviceConfigCallBack(p0: Int, beeple: Int, light: Int, p3: Int, p4: Int) {

    }

    override fun readDeviceConfigCallBack(p0: Int, beeple: Int, light: Int, p3: Int, p4: Int, p5: Int) {

    }

    override fun configWifiCallBack(p0: Int) {

    }

    override fun configServerCallBack(p0: Int) {

    }

    override fun setClockCallBack(p0: Int) {

    }

    override fun readClockCallBack(p0: Int, offsetMinute: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int) {

    }

    /**
     * Receives the outcome of oneKeyOpenDevice: code 0 counts as opened and any other code as a
     * failure; either way the progress view is dismissed.
     */
    override fun openCloseDeviceCallBack(code: Int, leDeviceType: Int, vararg parms: String?) {
        if(code == 0 ){//0为开锁成功
            showToast("开锁成功!")
        }else{//开锁失败
            showToast("开锁失败，请重试!")
        }
        dismissLoading()
    }

    override fun servicefoundCallBack(p0: Int, p1: Int) {

    }

    override fun flashAddKeyCallBack(p0: Int) {

    }

    override fun flashReadKeyWithIndexCallBack(p0: Int) {

    }

    override fun flashDeleteKeyCallBack(p0: Int) {

    }

    override fun readLockRecordCallBack(p0: Int, p1: Int, p2: Int, p3: MutableList<Any>?) {

    }

    override fun delLockRecordCallBack(p0: Int) {

    }

    override fun readDeviceInfoCallBack(p0: Int, p1: String?, p2: Int) {

    }

    override fun readVerInfoCallBack(p0: Int, p1: String?, p2: String?, p3: Int) {

    }

    override fun readDeviceUnitCallBack(p0: Int, p1: String?, p2: String?) {

    }

    override fun readDeviceUnitCallBack(p0: Int, p1: String?, p2: String?, p3: String?, p4: String?, p5: String?) {

    }

    override fun confDeviceIdAndUnitCallBack(p0: Int) {

    }

    override fun delCommunityUnitCallBack(p0: Int) {

    }

    /**
     * The end of a BlueLockPub scan is ignored, so nothing here resumes scanning; getLEDevice
     * restarts scans on a lookup miss.
     */
    override fun scanDeviceEndCallBack(p0: Int) {

    }

    override fun confCommunityUnitCallBack(p0: Int) {

    }

    override fun readCommunityUnitCallBack(p0: Int, p1: Int, p2: Int, p3: MutableList<Any>?) {

    }

    override fun adjustSensitivityCallBack(p0: Int) {

    }

    /**
     * Lock initialisation results are ignored on this screen.
     */
    override fun initLockCallBack(p0: Int, p1: Int, vararg p2: String?) {

    }

    override fun addPaswdAndCardKeyCallBack(p0: Int) {

    }

    override fun setDefaultDeviceCallBack(p0: Int) {

    }

    override fun deletePaswdAndCardKeyCallBack(p0: Int) {

    }

    override fun initDevicePasswordCallBack(p0: Int) {

    }

    override fun modifyDeviceNamCallBack(p0: Int) {

    }

    override fun modifyDevicePasswordCallBack(p0: Int) {

    }

    override fun readPaswdAndCardKeyCallBack(p0: Int, p1: Int, p2: Int, p3: String?, p4: Int) {

    }

    override fun readInputStatusCallBack(p0: Int, p1: Int) {

    }

    override fun factoryTestCallBack(p0: Int) {

    }

    override fun readGPRSAPNCallBack(p0: Int, p1: String?) {

    }

    override fun setGPRSAPNCallBack(p0: Int) {

    }

    override fun setLoraSlaveListCallBack(p0: Int) {

    }

    override fun readLoraLockConfCallBack(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int) {

    }

    override fun setLoraLockConfCallBack(p0: Int) {

    }

    /**
     * Heartbeat configuration results are ignored like the other unused callbacks.
     */
    override fun configWifiHeartBeatCallBack(p0: Int) {

    }



}
