package com.priderio.wuye

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dh.bluelock.`object`.LEDevice
import com.dh.bluelock.pub.BlueLockPub
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.priderio.wuye.ble.BluetoothLeService
import com.priderio.wuye.common.Constants
import com.priderio.wuye.ui.activity.AddIntelligenceLocActivity
import com.priderio.wuye.ui.activity.BlueDoorActivity
import com.priderio.wuye.ui.activity.FaceDeviceActivity
import com.priderio.wuye.ui.activity.OpenDoorRActivity
import com.priderio.wuye.ui.activity.SearchBleDeviceActivity
import com.priderio.wuye.ui.activity.SearchBleDoorListActivity
import com.priderio.wuye.ui.activity.SelectLocationActivity
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.CustomProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Bluetooth doors and face devices. */
@RunWith(RobolectricTestRunner::class)
class DoorTest {

    @Before
    fun freshInstall() {
        AppHarness.freshInstall()
        BlueLockPub.clearSimulatedDevices()
        Constants.deviceList.clear()
    }

    private fun stateArray(name: String): JsonArray {
        val field = BackendServer::class.java.getDeclaredField("state")
        field.isAccessible = true
        return (field.get(AppHarness.backend) as JsonObject).getAsJsonArray(name)
    }

    private fun waitForText(activity: Activity, text: String) {
        check(AppHarness.waitUntil { AppHarness.layOut(activity); AppHarness.findText(activity.window.decorView, text) != null }) {
            "no $text in " + AppHarness.texts(activity.window.decorView)
        }
    }

    /** The list row (RecyclerView item) that shows [text]. */
    private fun row(activity: Activity, text: String): View {
        waitForText(activity, text)
        var row: View = AppHarness.findText(activity.window.decorView, text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** The door list as built from the workbench, so a test can leave it and come back. */
    private lateinit var doorList: ActivityController<BlueDoorActivity>

    private fun confirm() {
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        AppHarness.waitUntil(500) { false }
    }

    /** The admin account's lock password (8 characters), which the app keys the locks it adds with. */
    private fun lockPwd() = stateArray("accounts").first { it.asJsonObject["account"].asString == "admin" }.asJsonObject["lock_pwd"].asString

    /** A lock of type 05 as the lock SDK's stand-in and the phone's LE scan both see it. */
    private fun lockNearby(id: String, address: String, psw: String) {
        BlueLockPub.addSimulatedDevice(LEDevice().apply {
            deviceId = id; deviceAddr = address; deviceType = "05"; deviceName = "05$id"; devicePsw = psw
        })
    }

    /**
     * Admin → 工作台 → 蓝牙门禁: the tile asks for location, the user grants it, and BlueDoorActivity
     * binds BluetoothLeService (Robolectric hands the binder over only when it is told which one).
     */
    private fun openDoors(): BlueDoorActivity {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(BluetoothLeService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BluetoothLeService::class.java), service.onBind(Intent()))
        val main = AppHarness.loginAs("admin", "物业管理员")
        val tabs = main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tab_layout)
        var tab: View = tabs.getTitleView((0 until tabs.tabCount).first { tabs.getTitleView(it).text == "工作台" })
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        waitForText(main, "蓝牙门禁")
        var cell: View = AppHarness.findText(main.window.decorView, "蓝牙门禁")!!
        while (cell.parent !is android.widget.GridView) cell = cell.parent as View
        val grid = cell.parent as android.widget.GridView
        val position = grid.indexOfChild(cell) + grid.firstVisiblePosition
        grid.performItemClick(cell, position, grid.adapter.getItemId(position))
        val ask = shadowOf(main).nextStartedActivityForResult
        val perms = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(app).grantPermissions(*perms)
        main.onRequestPermissionsResult(ask.requestCode, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        doorList = Robolectric.buildActivity(BlueDoorActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        AppHarness.waitUntil(500) { false }
        return doorList.get()
    }

    /** Back on the door list once the screens opened from it are done: it reloads on resume. */
    private fun backToDoors(): BlueDoorActivity {
        doorList.pause().resume()
        AppHarness.waitUntil(500) { false }
        return doorList.get()
    }

    /**
     * On the add/edit screen: picks [building] then [place] on SelectLocationActivity, hands its
     * result back, and saves; the lock stand-in answers, and after the 8 s wait the lock is configured.
     */
    private fun placeAndSave(screen: Activity, building: String, place: String) {
        screen.findViewById<View>(R.id.ll_select_location).performClick()
        val select = AppHarness.next(screen)
        assertTrue(select is SelectLocationActivity)
        row(select, building).performClick()
        row(select, place).performClick()
        assertTrue(select.isFinishing)
        shadowOf(screen).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        screen.findViewById<View>(R.id.tv_save).performClick()
        confirm()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        check(AppHarness.waitUntil { screen.isFinishing }) { "not saved: " + AppHarness.toastText() }
    }

    /** A door of village 101 at the 东门 public area, as the backend keeps it. */
    private fun doorRecord(id: Int, device: String, name: String): JsonObject = JsonParser.parseString("""
        {"door_id": $id, "village_id": 101, "door_device_id": "$device", "door_name": "$name", "door_psword": "12345678",
         "door_service_uuid": "", "door_characteristic_uuid": "", "door_status": 1, "status": 1, "all_status": 1,
         "floor_id": 0, "add_time": 1700000000, "last_open_time": 0, "lng": "", "lat": "", "open_time": 0,
         "public_area_id": 1, "floor_name": "", "floor_layer": "", "single_id": "", "single_name": "",
         "public_area_name": "东门", "address_txt": "翠苑一区 东门"}""").asJsonObject

    /** The phone's LE scan (run by BluetoothLeService) sees the lock at [address], named like a 05 lock. */
    private fun leScanSees(address: String, name: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        val callbacks = shadowOf(adapter).leScanCallbacks
        assertFalse("no LE scan running", callbacks.isEmpty())
        callbacks.forEach { it.onLeScan(device, -50, ByteArray(0)) }
        AppHarness.waitUntil(300) { false }
    }

    /** The door list; a door whose lock is in range opens with its password. */
    @Test
    fun openABluetoothDoor() {
        lockNearby("0501A0B1C2D3E4", "A0:B1:C2:D3:E4:01", "20230501")
        val doors = openDoors()
        waitForText(doors, "东门")
        leScanSees("A0:B1:C2:D3:E4:01", "050501A0B1C2D3E4")
        row(doors, "1号楼单元门").performClick()
        confirm()
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "开锁成功!" })
    }

    /**
     * A BLOCK lock that never answers: confirming the open shows the progress view, and after 10 s
     * the open times out with a toast and the progress view closes.
     */
    @Test
    fun aBlockLockThatNeverAnswersTimesOut() {
        stateArray("blue_doors").add(doorRecord(903, "A0B1C2D3F703BLOCK", "北门门禁"))
        try {
            val doors = openDoors()
            leScanSees("A0:B1:C2:D3:F7:03", "A0B1C2D3F703BLOCK")
            row(doors, "北门门禁").performClick()
            confirm()
            assertTrue(AppHarness.dialog() is CustomProgress)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            assertEquals("开门超时，请重试!", AppHarness.toastText())
            assertEquals(null, AppHarness.dialog())
        } finally {
            stateArray("blue_doors").removeAll { it.asJsonObject["door_id"].asInt == 903 }
        }
    }

    /** A door whose lock the scans do not find is not opened. */
    @Test
    fun aDoorOutOfRangeIsNotOpened() {
        val doors = openDoors()
        row(doors, "东门").performClick()
        confirm()
        assertEquals("该设备不在蓝牙有效范围内！", AppHarness.toastText())
    }

    /**
     * The system discovery finds a new 05 lock; it is named, put at a unit, re-keyed through
     * the lock SDK (from its factory 12345678 to the login's lock_pwd) and listed.
     */
    @Test
    fun addABluetoothDoor() {
        lockNearby("0509A0B1C2D3F9", "A0:B1:C2:D3:F9:09", "12345678")
        val doors = openDoors()
        try {
            doors.findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.performClick()
            val search = AppHarness.next(doors)
            assertTrue(search is SearchBleDeviceActivity)
            val app = RuntimeEnvironment.getApplication()
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A0:B1:C2:D3:F9:09")
            shadowOf(device).setName("050509A0B1C2D3F9")
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, device.name).putExtra(BluetoothDevice.EXTRA_RSSI, (-50).toShort()))
            // a nearby device that advertises no name is found too; the door list still opens
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A0:B1:C2:D3:F9:10")))
            app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            AppHarness.waitUntil(300) { false }
            val found = AppHarness.next(search)
            assertTrue(found is SearchBleDoorListActivity)
            row(found, "050509A0B1C2D3F9").performClick()
            val add = AppHarness.next(found)
            assertTrue(add is AddIntelligenceLocActivity)
            add.findViewById<EditText>(R.id.et_name).setText("2号楼单元门")
            placeAndSave(add, "2号楼", "1单元")
            assertEquals("2号楼 1单元", add.findViewById<TextView>(R.id.tv_location).text.toString())
            assertTrue(BlueLockPub.getSimulatedConfig("0509A0B1C2D3F9") != null)
            assertEquals(lockPwd(), BlueLockPub.getSimulatedDevices().first { it.deviceId == "0509A0B1C2D3F9" }.devicePsw)
            assertEquals(lockPwd(), stateArray("blue_doors").first { it.asJsonObject["door_device_id"].asString == "0509A0B1C2D3F9" }
                .asJsonObject["door_psword"].asString)
            val listed = backToDoors()
            row(listed, "2号楼单元门")
            assertTrue(AppHarness.texts(listed.window.decorView).contains("位置：翠苑一区 2号楼 1单元"))
        } finally {
            stateArray("blue_doors").removeAll { it.asJsonObject["door_device_id"].asString == "0509A0B1C2D3F9" }
        }
    }

    /** Edit a door whose lock the scan finds: new name and place, shown in the list. */
    @Test
    fun editABluetoothDoor() {
        stateArray("blue_doors").add(doorRecord(902, "0598A0B1C2D3F8", "待改门禁"))
        lockNearby("0598A0B1C2D3F8", "A0:B1:C2:D3:F8:98", "12345678")
        try {
            val doors = openDoors()
            leScanSees("A0:B1:C2:D3:F8:98", "050598A0B1C2D3F8")
            row(doors, "待改门禁").findViewById<View>(R.id.iv_edit).performClick()
            val edit = AppHarness.next(doors)
            assertTrue(edit is AddIntelligenceLocActivity)
            waitForText(edit, "翠苑一区 东门")
            assertEquals("待改门禁", edit.findViewById<EditText>(R.id.et_name).text.toString())
            edit.findViewById<EditText>(R.id.et_name).setText("南门门禁")
            placeAndSave(edit, "公共区域", "南门")
            val listed = backToDoors()
            row(listed, "南门门禁")
            assertTrue(AppHarness.texts(listed.window.decorView).contains("位置：翠苑一区 南门"))
            assertEquals(3, stateArray("blue_doors").first { it.asJsonObject["door_id"].asInt == 902 }
                .asJsonObject["public_area_id"].asInt)
        } finally {
            stateArray("blue_doors").removeAll { it.asJsonObject["door_id"].asInt == 902 }
        }
    }

    /** Delete a door after confirming; it leaves the list and the backend. */
    @Test
    fun deleteABluetoothDoor() {
        stateArray("blue_doors").add(JsonObject().apply {
            addProperty("door_id", 901); addProperty("village_id", 101); addProperty("door_device_id", "0599")
            addProperty("door_name", "待删门禁"); addProperty("door_psword", "12345678"); addProperty("status", 1)
        })
        val doors = openDoors()
        row(doors, "待删门禁").findViewById<View>(R.id.iv_delete).performClick()
        confirm()
        assertTrue(AppHarness.waitUntil {
            AppHarness.layOut(doors); AppHarness.findText(doors.window.decorView, "待删门禁") == null
        })
        assertTrue(stateArray("blue_doors").none { it.asJsonObject["door_id"].asInt == 901 })
    }

    /** Face devices, one-key sync per device; an offline device is refused. */
    @Test
    fun syncFacesToAFaceDevice() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val devices = AppHarness.openWorkTile(main, "人脸门禁")!!
        assertTrue(devices is FaceDeviceActivity)
        row(devices, "1号楼人脸机").findViewById<View>(R.id.iv_sync).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "成功" })
        assertTrue(stateArray("face_devices").first { it.asJsonObject["device_id"].asInt == 11 }.asJsonObject.has("syn_time"))
        row(devices, "地库人脸机").findViewById<View>(R.id.iv_sync).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "设备不在线" })
        // a device of several positions lists them all from its "more" icon
        row(devices, "南门人脸机").findViewById<View>(R.id.iv_more).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup.isShowing)
        assertEquals(listOf("位置", "翠苑一区 南门翠苑一区 南门出口"), listOf(R.id.dialog_title, R.id.dialog_description)
            .map { popup.contentView.findViewById<TextView>(it).text.toString() })
    }

    /** A face device's door log, searched by name or phone. */
    @Test
    fun searchAFaceDevicesDoorLog() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val devices = AppHarness.openWorkTile(main, "人脸门禁")!!
        row(devices, "1号楼人脸机").findViewById<View>(R.id.iv_record).performClick()
        val log = AppHarness.next(devices)
        assertTrue(log is OpenDoorRActivity)
        waitForText(log, "孙访客")
        assertTrue(AppHarness.texts(log.window.decorView).contains("钱租客"))
        assertTrue(AppHarness.texts(log.window.decorView).contains("开门位置：翠苑一区 1号楼 1单元"))
        log.findViewById<EditText>(R.id.et_search_key).setText("13900000012")
        log.findViewById<View>(R.id.tv_search).performClick()
        assertTrue(AppHarness.waitUntil {
            AppHarness.layOut(log)
            val shown = AppHarness.texts(log.window.decorView)
            shown.contains("钱租客") && !shown.contains("孙访客")
        })
    }
}
