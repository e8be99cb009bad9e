package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.priderio.wuye.ui.activity.EquipmentInfoActivity
import com.priderio.wuye.ui.activity.QRTaskActivity
import com.priderio.wuye.ui.activity.QRTaskMapActivity
import com.priderio.wuye.ui.activity.ScanActivity
import com.priderio.wuye.ui.activity.SpecificRouteActivity
import com.priderio.wuye.view.TitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PatrolTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    private fun grant(vararg perms: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)

    private fun recycler(root: View): RecyclerView? {
        if (root is RecyclerView) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) recycler(root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the list row that shows [text]. */
    private fun tapRow(activity: Activity, text: String) {
        val list = recycler(activity.window.decorView)!!
        check(AppHarness.waitUntil { AppHarness.layOut(activity); AppHarness.findText(list, text) != null }) {
            "no row $text in " + AppHarness.texts(list)
        }
        var v: View = AppHarness.findText(list, text)!!
        while (v.parent !== list) v = v.parent as View
        v.performClick()
    }

    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    /** Job 54: task list → map with its checkpoints (done / not done) and trail lines → route list → checkpoint. */
    @Test
    fun taskListOpensTheMapWithCheckpointsTrailsAndRoutes() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = AppHarness.loginAs("admin", "物业管理员")
        val tasks = AppHarness.openWorkTile(main, "巡检任务")!!
        assertTrue(tasks is QRTaskActivity)
        // seed: 消防巡检 has three checkpoints, one with a record
        tapRow(tasks, "任务完成进度：1/3")
        val map = AppHarness.next(tasks) as QRTaskMapActivity
        val baidu = map.findViewById<MapView>(R.id.map).map
        check(AppHarness.waitUntil { baidu.overlays.filterIsInstance<Marker>().size == 3 && baidu.overlays.filterIsInstance<Polyline>().size >= 2 })
        AppHarness.layOut(map)
        assertTrue(AppHarness.texts(map.window.decorView).contains("待完成：2/3"))
        // the dashed route through the checkpoints and the seeded worker's trail
        val lines = baidu.overlays.filterIsInstance<Polyline>()
        assertEquals(3, lines.single { it.isDottedLine }.points.size)
        assertEquals(30.2809, lines.single { !it.isDottedLine }.points.last().latitude, 1e-6)
        // a marker opens its checkpoint
        val marker = baidu.overlays.filterIsInstance<Marker>()[1]
        baidu.performMarkerClick(marker)
        val info = started(map)
        assertEquals(EquipmentInfoActivity::class.java.name, info.component!!.className)
        assertEquals(12, info.getIntExtra("qr_code", 0))
        // the route list names each checkpoint; an item opens it
        map.findViewById<TitleLayout>(R.id.common_toolbar).getTextViewRightText().performClick()
        val routes = AppHarness.next(map) as SpecificRouteActivity
        tapRow(routes, "未巡检（地库喷淋阀）")
        val equipment = AppHarness.next(routes) as EquipmentInfoActivity
        check(AppHarness.waitUntil { AppHarness.layOut(equipment); AppHarness.texts(equipment.window.decorView).any { it.contains("XF-0013") } })
    }

    /** Job 56: the scan icon on the role-5 home → ScanActivity → the checkpoint the code names, with the location. */
    @Test
    fun scanningACheckpointShowsItsCodeAndFields() {
        grant(Manifest.permission.CAMERA)
        LocationClient.setTestLocation(30.29, 120.14)
        val main = AppHarness.loginAs("staff", "小区工作人员")
        check(AppHarness.waitUntil { AppHarness.layOut(main); main.findViewById<View>(R.id.image_scan)?.visibility == View.VISIBLE })
        main.findViewById<View>(R.id.image_scan).performClick()
        val ask = shadowOf(main).nextStartedActivityForResult
        val scan = org.robolectric.Robolectric.buildActivity(ScanActivity::class.java, ask.intent).setup().get()
        scan.onScanned("https://wuye.example/qrcode?qrcode_id=31")
        shadowOf(main).receiveResult(ask.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        val equipment = AppHarness.next(main) as EquipmentInfoActivity
        check(AppHarness.waitUntil { AppHarness.layOut(equipment); AppHarness.texts(equipment.window.decorView).any { it.contains("AB-0031") } }) {
            AppHarness.texts(equipment.window.decorView).toString()
        }
        val shown = AppHarness.texts(equipment.window.decorView)
        assertTrue(shown.contains("东门岗亭"))
        assertTrue(shown.any { it.contains("巡检状态：") })
        // from a scan only the history button shows
        assertEquals(View.VISIBLE, equipment.findViewById<View>(R.id.button_layout2).visibility)
    }
}
