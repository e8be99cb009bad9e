/*
 * Robolectric tests of the patrol feature: the task list and its map, periodic position reports,
 * QR scanning of checkpoints, adding inspection records, and filtering the record history. Each
 * test drives real activities against the harness's JSON backend and waits on its replies through
 * polling helpers. Tests that change backend arrays first store deep copies in `saved`. The @After
 * method puts them back, stops the report work of screens listed in `reporting`, unregisters them
 * from EventBus, and clears MyApplication.mCateId and the test location. Navigation helpers chain,
 * as in openTasks → openCheckpoint → openAddRecord and openHistory → pickCategory.
 */
package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.contrarywind.view.WheelView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.priderio.wuye.common.Constants
import com.priderio.wuye.ui.activity.AddInspectionRecordActivity
import com.priderio.wuye.ui.activity.EquipmentInfoActivity
import com.priderio.wuye.ui.activity.ManagerMainActivity
import com.priderio.wuye.ui.activity.QRRecordHistroyActivity
import com.priderio.wuye.ui.activity.QRTaskActivity
import com.priderio.wuye.ui.activity.QRTaskMapActivity
import com.priderio.wuye.ui.activity.ScanActivity
import com.priderio.wuye.ui.activity.SpecificRouteActivity
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.imagepicker.ui.ImageGridActivity
import com.priderio.wuye.view.popupwindow.QRRecordCatePopup
import com.zhy.view.flowlayout.TagFlowLayout
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PatrolTest {

    /**
     * This runs before each test; the cleanup of what a test changed runs after it.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    /** Backend arrays a test changes, as they were before it; screens that report positions. */
    private val saved = HashMap<String, JsonElement>()
    private val reporting = ArrayList<Activity>()

    @After
    fun stopReportsAndRestoreState() {
        // shutdownNow stops the scheduled report task of each home screen. Without it the task
        // keeps posting points after the test ends.
        reporting.forEach {
            (it as? ManagerMainActivity)?.executor?.shutdownNow()
            // The EventBus check comes first, because unregistering an object that was never
            // registered makes EventBus log a warning.
            if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it)
        }
        // mCateId is a static field, so a value set by one test would otherwise carry into the
        // next.
        MyApplication.mCateId = 0
        LocationClient.clearTestLocation()
        // The pause lets pending work run out before the saved arrays are put back.
        AppHarness.waitUntil(300) { false }
        // JsonObject.add replaces the array under the same name with the saved copy.
        saved.forEach { (name, array) -> AppHarness.backend.state.add(name, array) }
    }

    /**
     * Values are compared as strings, so a numeric 1 in the JSON matches "1". The object returned
     * is the live one in the backend state, and changing it changes the backend. When nothing
     * matches, `first` throws NoSuchElementException.
     */
    private fun item(array: String, key: String, value: String): JsonObject =
        AppHarness.backend.state.getAsJsonArray(array).map { it.asJsonObject }.first { it.get(key).asString == value }

    private fun grant(vararg perms: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)

    /**
     * A depth-first search that returns the first RecyclerView found, or null when there is none.
     */
    private fun recycler(root: View): RecyclerView? {
        if (root is RecyclerView) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) recycler(root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the list row that shows [text]. */
    private fun tapRow(activity: Activity, text: String) {
        // the list stands in the loading layout's place only once the reply has come
        fun list() = recycler(activity.window.decorView)
        // The text is searched only inside the list, so a title or header with the same words
        // cannot match.
        check(AppHarness.waitUntil { AppHarness.layOut(activity); list()?.let { AppHarness.findText(it, text) } != null }) {
            "no row $text in " + AppHarness.texts(activity.window.decorView)
        }
        val list = list()!!
        var v: View = AppHarness.findText(list, text)!!
        // The loop climbs by identity to the list's direct child, the row item that handles the
        // click.
        while (v.parent !== list) v = v.parent as View
        v.performClick()
    }

    /**
     * This takes the intent out of the activity's queue, and `!!` fails if nothing was started.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    /** Task list → map with its checkpoints (done / not done) and trail lines → route list → checkpoint. */
    @Test
    fun taskListOpensTheMapWithCheckpointsTrailsAndRoutes() {
        // Location is granted before login, so the map screen gets it without a prompt.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = AppHarness.loginAs("admin", "物业管理员")
        val tasks = AppHarness.openWorkTile(main, "巡检任务")!!
        assertTrue(tasks is QRTaskActivity)
        // seed: 消防巡检 has three checkpoints, one with a record
        tapRow(tasks, "任务完成进度：1/3")
        val map = AppHarness.next(tasks) as QRTaskMapActivity
        val baidu = map.findViewById<MapView>(R.id.map).map
        // Three markers, one per checkpoint, and at least two lines (the dashed route and the
        // trail) must be drawn before the map is read.
        check(AppHarness.waitUntil { baidu.overlays.filterIsInstance<Marker>().size == 3 && baidu.overlays.filterIsInstance<Polyline>().size >= 2 })
        AppHarness.layOut(map)
        // One of the three checkpoints has a record, which leaves 2/3 to do.
        assertTrue(AppHarness.texts(map.window.decorView).contains("待完成：2/3"))
        // the dashed route through the checkpoints and the seeded worker's trail
        val lines = baidu.overlays.filterIsInstance<Polyline>()
        // The dashed route passes through each checkpoint once, so it has 3 points.
        assertEquals(3, lines.single { it.isDottedLine }.points.size)
        // The solid line is the seeded worker trail. Its last latitude must match the seed within
        // 1e-6.
        assertEquals(30.2809, lines.single { !it.isDottedLine }.points.last().latitude, 1e-6)
        // a marker opens its checkpoint
        val marker = baidu.overlays.filterIsInstance<Marker>()[1]
        baidu.performMarkerClick(marker)
        val info = started(map)
        assertEquals(EquipmentInfoActivity::class.java.name, info.component!!.className)
        // The checkpoint id travels as an int extra. getIntExtra falls back to 0 when the extra is
        // missing.
        assertEquals(12, info.getIntExtra("qr_code", 0))
        // the route list names each checkpoint; an item opens it
        map.findViewById<TitleLayout>(R.id.common_toolbar).getTextViewRightText().performClick()
        val routes = AppHarness.next(map) as SpecificRouteActivity
        tapRow(routes, "未巡检（地库喷淋阀）")
        val equipment = AppHarness.next(routes) as EquipmentInfoActivity
        // The equipment number is polled for, because the info page fills from a reply.
        check(AppHarness.waitUntil { AppHarness.layOut(equipment); AppHarness.texts(equipment.window.decorView).any { it.contains("XF-0013") } })
    }

    /** The repair home's running report task (status 1) sends points every interval; the task map draws them; a role switch ends it. */
    @Test
    fun theRepairHomeReportsItsPositionUntilTheRoleChanges() {
        // Deep copies are taken before any change. @After puts these four arrays back as they
        // were.
        for (name in listOf("patrol_points", "patrol_positions", "patrol_tasks", "accounts")) saved[name] = AppHarness.backend.state.get(name).deepCopy()
        item("patrol_positions", "account", "repair").addProperty("status", 1)
        // With an interval of 1, periodic points arrive quickly enough for the wait below.
        item("patrol_tasks", "cate_id", "1").addProperty("interval", 1)
        // Role 5 is added so the account has a second role to switch to at the end.
        item("accounts", "account", "repair").getAsJsonArray("roles").add(5)
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The fixed location makes every reported point carry the latitude "30.2777" that points()
        // filters on.
        LocationClient.setTestLocation(30.2777, 120.1234)
        val home = AppHarness.loginAs("repair", "维修人员") as ManagerMainActivity
        // The home screen is listed so @After shuts down its report executor.
        reporting.add(home)
        // Points are picked by account, by the fixed latitude compared as a string, and by type.
        // The test expects type 0 at the start, type 1 for periodic points and type 2 at the end.
        fun points(type: Int) = AppHarness.backend.state.getAsJsonArray("patrol_points").map { it.asJsonObject }
            .filter { it.get("account").asString == "repair" && it.get("lat").asString == "30.2777" && it.get("type").asInt == type }
        // The report must start exactly once and then send at least one periodic point.
        check(AppHarness.waitUntil { points(0).size == 1 && points(1).isNotEmpty() }) { points(0).toString() }
        assertEquals("消防巡检", home.findViewById<TextView>(R.id.tv_position_task_tip).text.toString())
        val index = points(0).single().get("index_id").asInt
        // Every periodic point carries the start point's index_id and category 1, which ties them
        // to one report.
        assertTrue(points(1).all { it.get("index_id").asInt == index && it.get("cate_id").asInt == 1 })
        // 巡检任务 → 消防巡检: the map draws the reported points (taskPositionTrail) in the worker's colour
        check(AppHarness.waitUntil { AppHarness.layOut(home); AppHarness.findText(home.window.decorView, "巡检任务") != null })
        var tile: View = AppHarness.findText(home.window.decorView, "巡检任务")!!
        // The loop climbs from the tile's text to the RecyclerView's direct child, which handles
        // the tap.
        while (tile.parent !is RecyclerView) tile = tile.parent as View
        tile.performClick()
        val tasks = AppHarness.next(home)
        tapRow(tasks, "任务名称：消防巡检")
        val map = AppHarness.next(tasks) as QRTaskMapActivity
        // The map is listed as well, so @After unregisters it from EventBus.
        reporting.add(map)
        val baidu = map.findViewById<MapView>(R.id.map).map
        check(AppHarness.waitUntil {
            // The reported trail is the solid line not drawn in 0xAAFF0000 that has at least two
            // points at the test latitude. Only drawn points satisfy this.
            baidu.overlays.filterIsInstance<Polyline>().any { line ->
                line.color != 0xAAFF0000.toInt() && !line.isDottedLine && line.points.count { it.latitude == 30.2777 } >= 2
            }
        })
        // switching role ends the report: type 2, and the home no longer has a running task
        home.findViewById<View>(R.id.ll_role_select2).performClick()
        // The wheel is turned to the index of the role-5 entry. `!!` fails if no role list was
        // stored at login.
        home.window.decorView.findViewById<WheelView>(R.id.options1).setCurrentItem(Constants.login_role_list!!.indexOfFirst { it.type == 5 })
        home.window.decorView.findViewById<View>(R.id.btn_submit).performClick()
        // The role switch sends the end point, type 2, which carries the same index_id as the
        // start.
        check(AppHarness.waitUntil { points(2).isNotEmpty() })
        assertEquals(index, points(2).single().get("index_id").asInt)
        assertTrue(home.isFinishing)
        // The backend marks the report as no longer running.
        assertEquals(0, item("patrol_positions", "account", "repair").get("status").asInt)
    }

    /** The scan icon on the role-5 home → ScanActivity → the checkpoint the code names, with the location. */
    @Test
    fun scanningACheckpointShowsItsCodeAndFields() {
        LocationClient.setTestLocation(30.29, 120.14)
        val main = AppHarness.loginAs("staff", "小区工作人员")
        // The scan icon appears only after the role-5 home has laid out, so its visibility is
        // polled for.
        check(AppHarness.waitUntil { AppHarness.layOut(main); main.findViewById<View>(R.id.image_scan)?.visibility == View.VISIBLE })
        main.findViewById<View>(R.id.image_scan).performClick()
        // the camera prompt: granting it on this first tap opens the scanner
        val prompt = shadowOf(main).nextStartedActivityForResult
        grant(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(prompt.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // After the grant, the next activity started for result must be the scanner.
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, ask.intent.component!!.className)
        // the camera's frame: a QR image of the checkpoint's URL
        scanFrame(main, ask, "https://wuye.example/qrcode?qrcode_id=31")
        val equipment = AppHarness.next(main) as EquipmentInfoActivity
        // The checkpoint's equipment number is polled for, because the info page fills from a
        // reply.
        check(AppHarness.waitUntil { AppHarness.layOut(equipment); AppHarness.texts(equipment.window.decorView).any { it.contains("AB-0031") } }) {
            AppHarness.texts(equipment.window.decorView).toString()
        }
        val shown = AppHarness.texts(equipment.window.decorView)
        assertTrue(shown.contains("东门岗亭"))
        assertTrue(shown.any { it.contains("巡检状态：") })
        // from a scan only the history button shows
        assertEquals(View.VISIBLE, equipment.findViewById<View>(R.id.button_layout2).visibility)
        // a code that is no checkpoint's URL (a Wi-Fi code) opens the page with no code instead of crashing
        main.findViewById<View>(R.id.image_scan).performClick()
        scanFrame(main, shadowOf(main).nextStartedActivityForResult, "WIFI:S:Home;T:WPA;P:12345678;;")
        val none = started(main)
        assertEquals(EquipmentInfoActivity::class.java.name, none.component!!.className)
        // With no qr_code extra, the fallback 0 is read, so the page opens without a checkpoint
        // id.
        assertEquals(0, none.getIntExtra("qr_code", 0))
    }

    /** Shows ScanActivity (started for [ask]) a QR image of [text] and hands its result back to [main]. */
    private fun scanFrame(main: Activity, ask: org.robolectric.shadows.ShadowActivity.IntentForResult, text: String) {
        // The scanner is built with the intent the home screen sent, so its result matches that
        // request.
        val scan = org.robolectric.Robolectric.buildActivity(ScanActivity::class.java, ask.intent).setup().get()
        // The text is encoded as a 200×200 QR bit matrix.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // The pixels are laid out row by row: index i lands at x = i % 200, y = i / 200. Index
        // 201, for example, reads module (1, 1).
        val pixels = IntArray(200 * 200) { if (code[it % 200, it / 200]) Color.BLACK else Color.WHITE }
        // The bitmap is handed to the scanner view as its frame, which starts decoding.
        scan.findViewById<ZXingScannerView>(R.id.scanner_view).setFrame(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888))
        // The scanner finishes once it has decoded the frame and set its result.
        check(AppHarness.waitUntil { scan.isFinishing })
        // The result is handed to the home screen by hand, which then opens the checkpoint page.
        shadowOf(main).receiveResult(ask.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
    }

    /** From the task list, the map marker of checkpoint [qrcode] of the task in row [row] → its info page. */
    private fun openCheckpoint(row: String, qrcode: Int, tasks: Activity = openTasks()): EquipmentInfoActivity {
        // Callers may pass a task list that is already open, so a later visit reuses it instead of
        // logging in again.
        tapRow(tasks, row)
        val map = AppHarness.next(tasks) as QRTaskMapActivity
        val baidu = map.findViewById<MapView>(R.id.map).map
        // Markers are matched by the qr_code in their extra-info bundle, not by their position in
        // the overlay list.
        check(AppHarness.waitUntil { baidu.overlays.filterIsInstance<Marker>().any { it.extraInfo.getInt("qr_code") == qrcode } })
        baidu.performMarkerClick(baidu.overlays.filterIsInstance<Marker>().first { it.extraInfo.getInt("qr_code") == qrcode })
        val info = AppHarness.next(map) as EquipmentInfoActivity
        // The page counts as loaded once a text starting with 设备编号： shows.
        check(AppHarness.waitUntil { AppHarness.layOut(info); AppHarness.texts(info.window.decorView).any { it.startsWith("设备编号：") } })
        return info
    }

    private fun openTasks(): Activity {
        // Location is granted first, for the map that the task rows open.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        return AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), "巡检任务")!!
    }

    /** The checkpoint's 添加记录 page with its checklist shown. */
    private fun openAddRecord(info: EquipmentInfoActivity): AddInspectionRecordActivity {
        info.findViewById<View>(R.id.btn_add).performClick()
        val add = AppHarness.next(info) as AddInspectionRecordActivity
        // The 温度 field shows once the checklist has loaded.
        check(AppHarness.waitUntil { AppHarness.layOut(add); AppHarness.findText(add.window.decorView, "温度") != null })
        return add
    }

    /**
     * Depth-first, every view of the class under root is collected in tree order, root included.
     */
    private fun <T : View> views(root: View, cls: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out.add(cls.cast(v))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Checkpoint → 添加记录 → text, choice and photo filled → 添加成功; the checkpoint is then done. */
    @Test
    fun addingARecordUploadsThePhotoAndMarksTheCheckpointDone() {
        // Storage and camera are granted up front, so the photo path meets no permission request.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val before = AppHarness.backend.state.getAsJsonArray("patrol_records").size()
        val tasks = openTasks()
        val add = openAddRecord(openCheckpoint("任务名称：设备巡检", 22, tasks))
        val root = add.window.decorView
        // `single` asserts that the checklist has exactly one text field, the temperature.
        views(root, EditText::class.java).single().setText("36℃")
        views(root, RadioButton::class.java).first { it.text == "异响" }.performClick()
        // the photo cell → 拍照 → the picker answers with a file
        val photos = views(root, RecyclerView::class.java).single()
        // The photo grid's item at position 0 is the add cell. It opens the option popup.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        popup.contentView.findViewById<View>(R.id.tv_option1).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        // The picker's launch also sits in the plain started-activity queue. Taking it here keeps
        // it out of later nextStartedActivity reads.
        shadowOf(add).nextStartedActivity
        val picker = Robolectric.buildActivity(ImageGridActivity::class.java, pick.intent).setup().get()
        // The picked file holds three bytes. Its contents are not read as an image.
        val file = File(add.cacheDir, "pump.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        picker.onImagePicked(file)
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The adapter grows from one item to two once the picked photo is added.
        check(AppHarness.waitUntil { AppHarness.layOut(add); photos.adapter!!.itemCount == 2 })
        add.findViewById<View>(R.id.btn_submit).performClick()
        check(AppHarness.waitUntil { add.isFinishing })
        assertEquals("添加成功", AppHarness.toastText())
        val records = AppHarness.backend.state.getAsJsonArray("patrol_records")
        // Exactly one record is added by the submit.
        assertEquals(before + 1, records.size())
        val record = records.last().asJsonObject
        assertEquals(22, record.get("qrcode_id").asInt)
        // The saved fields lie under the first field group's record_cate_field_config, and each is
        // found by its key.
        val fields = record.getAsJsonArray("entication_field")[0].asJsonObject.getAsJsonArray("record_cate_field_config").map { it.asJsonObject }
        assertEquals("36℃", fields.first { it.get("key").asString == "temp" }.get("value_text").asString)
        assertEquals("异响", fields.first { it.get("key").asString == "noise" }.get("value_choose").asString)
        // The photo is stored as a server path containing "/upload/", so the file was uploaded
        // before the record was saved.
        assertTrue(fields.first { it.get("key").asString == "photo" }.getAsJsonArray("value_img")[0].asString.contains("/upload/"))
        // the checkpoint now shows as done on its info page
        val again = openCheckpoint("任务名称：设备巡检", 22, tasks)
        assertTrue(AppHarness.texts(again.window.decorView).contains("巡检状态：已巡检"))
        // and the record shows in the checkpoint's history
        again.findViewById<View>(R.id.btn_history).performClick()
        val history = AppHarness.next(again) as QRRecordHistroyActivity
        // The expected total counts every record at checkpoint 22, the seeded ones and the new
        // one.
        val atPump = records.count { it.asJsonObject.get("qrcode_id").asInt == 22 }
        check(AppHarness.waitUntil { AppHarness.layOut(history); AppHarness.texts(history.window.decorView).containsAll(listOf("共${atPump}条", "二维码名称：水泵房")) })
    }

    /** An empty text field stops the record with 请输入<its title>; a record the server refuses shows its msg. */
    @Test
    fun anEmptyTextFieldIsRefused() {
        val before = AppHarness.backend.state.getAsJsonArray("patrol_records").size()
        val add = openAddRecord(openCheckpoint("任务名称：设备巡检", 22))
        // A choice is made, so the text field is the only empty one and the refusal is about it.
        views(add.window.decorView, RadioButton::class.java).first { it.text == "正常" }.performClick()
        add.findViewById<View>(R.id.btn_submit).performClick()
        // The empty-field refusal happens in the app, so the toast is read right after the tap.
        assertEquals("请输入温度", AppHarness.toastText())
        assertTrue(!add.isFinishing)
        // The backend record count is unchanged, so nothing was sent.
        assertEquals(before, AppHarness.backend.state.getAsJsonArray("patrol_records").size())
        // the checkpoint removed meanwhile: the server's refusal shows and the page stays open
        saved["patrol_qrcodes"] = AppHarness.backend.state.get("patrol_qrcodes").deepCopy()
        // JsonArray.remove drops the element equal to the live object found by item().
        AppHarness.backend.state.getAsJsonArray("patrol_qrcodes").remove(item("patrol_qrcodes", "qrcode_id", "22"))
        views(add.window.decorView, EditText::class.java).single().setText("36℃")
        add.findViewById<View>(R.id.btn_submit).performClick()
        // With the checkpoint gone, the backend's refusal message shows as a toast after the
        // reply.
        check(AppHarness.waitUntil { AppHarness.toastText() == "该二维码不存在" }) { "toast: " + AppHarness.toastText() }
        assertTrue(!add.isFinishing)
    }

    /**
     * The history's 共N条 totals are compared with counts over these records.
     */
    private fun village101Records() = AppHarness.backend.state.getAsJsonArray("patrol_records").map { it.asJsonObject }
        .filter { it.get("village_id").asInt == 101 }

    /** Taps the tag titled [title] in a TagFlowLayout. */
    private fun tapTag(flow: TagFlowLayout, title: String) =
        (0 until flow.childCount).map { flow.getChildAt(it) }.first { AppHarness.texts(it).contains(title) }.performClick()

    /** The task list's history (巡检记录), once its first page has come. */
    private fun openHistory(): QRRecordHistroyActivity {
        // The history is opened through the task list, as the admin.
        val main = AppHarness.loginAs("admin", "物业管理员")
        val tasks = AppHarness.openWorkTile(main, "巡检任务")!!
        tasks.findViewById<TitleLayout>(R.id.common_toolbar).getTextViewRightText().performClick()
        val history = AppHarness.next(tasks) as QRRecordHistroyActivity
        val root = history.window.decorView
        // The page counts as loaded once its total matches the number of backend records for that
        // village.
        check(AppHarness.waitUntil { AppHarness.layOut(history); AppHarness.texts(root).contains("共${village101Records().size}条") }) {
            AppHarness.texts(root).toString()
        }
        return history
    }

    /** On the history, picks the record category [title] in its popup and confirms; returns the popup's content. */
    private fun pickCategory(history: Activity, title: String): View {
        history.findViewById<View>(R.id.tv_cate).performClick()
        // The category popup is a PopupWindow. The test waits until the latest one is a
        // QRRecordCatePopup that is showing.
        check(AppHarness.waitUntil { (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as? QRRecordCatePopup)?.isShowing == true })
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        // The category tag is tapped first, and the confirm button applies it.
        tapTag(content.findViewById(R.id.id_flowlayout), title)
        content.findViewById<View>(R.id.btn_confirm).performClick()
        return content
    }

    /** The task list's history, filtered by record category and by date. */
    @Test
    fun historyFiltersByCategoryAndDate() {
        val history = openHistory()
        val root = history.window.decorView
        // category 消防巡检
        val content = pickCategory(history, "消防巡检")
        // The expected count covers category 1 in the same village.
        val fire = village101Records().filter { it.get("cate_id").asInt == 1 }
        check(AppHarness.waitUntil { AppHarness.layOut(history); AppHarness.texts(root).containsAll(listOf("记录类别（消防巡检）", "共${fire.size}条")) }) {
            AppHarness.texts(root).toString() + AppHarness.texts(content)
        }
        val shown = AppHarness.texts(recycler(root)!!)
        // Every 记录类别 line in the list must name the chosen category.
        assertTrue(shown.filter { it.startsWith("记录类别：") }.all { it == "记录类别：消防巡检" })
        assertTrue(shown.contains("二维码名称：1号楼消防栓"))
        // the seeded record's fields, unfolded
        val list = recycler(root)!!
        val hydrant = (0 until list.childCount).map { list.getChildAt(it) }.first { AppHarness.texts(it).contains("二维码名称：1号楼消防栓") }
        // iv_up_down unfolds the row's field cards.
        hydrant.findViewById<View>(R.id.iv_up_down).performClick()
        assertTrue(AppHarness.texts(hydrant).toString(), AppHarness.texts(hydrant).contains("压力读数：0.4MPa"))
        // date: the picker's day (today) as it opens
        history.findViewById<View>(R.id.tv_time).performClick()
        check(AppHarness.waitUntil { AppHarness.layOut(history); AppHarness.findText(root, "确定") != null })
        AppHarness.findText(root, "确定")!!.performClick()
        // The label changes to 时间（ followed by the day. The leading "2" of the year shows the
        // filter has applied.
        check(AppHarness.waitUntil { AppHarness.texts(root).any { it.startsWith("时间（2") } })
        // The text between 时间（ and ） is the chosen day, which is compared as a prefix of each
        // record's add_time.
        val day = AppHarness.texts(root).first { it.startsWith("时间（2") }.removePrefix("时间（").removeSuffix("）")
        // The count expected after the date filter covers only the category's records from that
        // day.
        val onDay = fire.count { it.get("add_time").asString.startsWith(day) }
        check(AppHarness.waitUntil { AppHarness.layOut(history); AppHarness.texts(root).contains("共${onDay}条") }) {
            AppHarness.texts(root).toString()
        }
    }

    /** A record with no field groups, shown in the row that held another record's cards, shows none of those cards. */
    @Test
    fun aRecordWithoutFieldGroupsShowsNoCardsOfTheRowsEarlierRecord() {
        // The records array is saved before the extra record is added, and @After puts it back.
        saved["patrol_records"] = AppHarness.backend.state.get("patrol_records").deepCopy()
        // the newest 设备巡检 record: 配电房's, kept without field groups
        AppHarness.backend.state.getAsJsonArray("patrol_records").add(JsonObject().apply {
            addProperty("id", 900); addProperty("village_id", 101); addProperty("cate_id", 2); addProperty("qrcode_id", 21)
            // The empty entication_field array gives this record no field groups at all.
            addProperty("account", "admin"); addProperty("add_time", "2026-12-18 08:00"); add("entication_field", JsonArray())
        })
        val history = openHistory()
        // Returns the first row that shows a 记录类别 line, laying the list out first. It returns null
        // while the list is not there.
        fun firstRow(): View? {
            AppHarness.layOut(history)
            val list = recycler(history.window.decorView) ?: return null
            return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> AppHarness.texts(row).any { it.startsWith("记录类别：") } }
        }
        // 消防巡检: the hydrant's record in the first row, its cards unfolded
        pickCategory(history, "消防巡检")
        check(AppHarness.waitUntil { firstRow()?.let { AppHarness.texts(it).contains("二维码名称：1号楼消防栓") } == true })
        firstRow()!!.findViewById<View>(R.id.iv_up_down).performClick()
        // The hydrant's cards are unfolded while its record fills the first row.
        assertTrue(AppHarness.texts(firstRow()!!).contains("压力读数：0.4MPa"))
        // 设备巡检: 配电房's record takes the first row, with no cards
        pickCategory(history, "设备巡检")
        check(AppHarness.waitUntil { firstRow()?.let { AppHarness.texts(it).contains("二维码名称：配电房") } == true })
        val row = firstRow()!!
        // The row is unfolded only if it is folded. The tap toggles, so tapping an unfolded row
        // would hide the cards the check looks for.
        if (row.findViewById<View>(R.id.ll_check).visibility != View.VISIBLE) row.findViewById<View>(R.id.iv_up_down).performClick()
        AppHarness.layOut(history)
        val shown = AppHarness.texts(row)
        // None of the hydrant record's cards may show in the row that now holds the record without
        // field groups.
        assertFalse(shown.toString(), shown.any { it == "消防检查" || it.startsWith("压力读数") || it.startsWith("设备状态") })
    }
}
