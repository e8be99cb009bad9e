package com.priderio.wuye

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import com.priderio.wuye.ui.activity.MeterHistoryActivity
import com.priderio.wuye.ui.activity.MeterSelectRoomActivity
import com.priderio.wuye.ui.activity.MeterWriteActivity
import com.priderio.wuye.ui.activity.SelectMeterProjectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * Meter reading as 物业管理员 from the 抄表 tile (building → unit → floor → room →
 * category → readings) and its history, over the rooms group's buildings and seed/meter.json. Room 201
 * (1号楼1单元2层) is read by the reading test only, room 101 only refused, room 202 carries the history
 * test's own reading.
 */
@RunWith(RobolectricTestRunner::class)
class MeterTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun readAMeterAndTheNextReadingStartsFromItsEnd() {
        val rooms = openMeterTile()
        tapRow(rooms, R.id.recycler_view1, "3号楼")   // a building whose unit list is empty
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "该单元下没有楼层" })
        val project = openRoom(rooms, "2层", "201")
        assertEquals("1号楼1单元2层201", project.findViewById<TextView>(R.id.tv_address).text.toString())

        val write = openCategory(project, "水表")
        // without an earlier reading the start is typed in
        val start = startOf(write).takeIf { it > 0 } ?: 30.0.also { write.findViewById<EditText>(R.id.et_start).setText("30") }
        write.findViewById<EditText>(R.id.et_end).setText("${start + 12.5}")
        write.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { write.isFinishing })
        val stored = reads().last().asJsonObject
        assertEquals("1201", stored.get("room_id").asString)
        assertEquals("${start + 12.5}", stored.get("end_num").asString)
        assertTrue(stored.get("add_time").asString.startsWith(TimeUtils.date2String(Date(), "yyyy-MM-dd")))

        // the next reading of that meter starts from the end just entered
        val again = openCategory(project, "水表")
        assertEquals(start + 12.5, startOf(again), 0.0)
    }

    @Test
    fun anEndReadingBelowTheStartIsRefused() {
        val write = openCategory(openRoom(openMeterTile(), "1层", "101"), "水表")
        assertEquals(120.5, startOf(write), 0.0)   // the seeded reading ended at 120.5
        val before = reads().size()
        fun saveIsRefusedWith(toast: String) {
            write.findViewById<View>(R.id.btn_save).performClick()
            assertEquals(toast, AppHarness.toastText())
            AppHarness.waitUntil(500) { false }
            assertFalse(write.isFinishing)
            assertEquals(before, reads().size())
        }
        write.findViewById<EditText>(R.id.et_end).setText("100")
        saveIsRefusedWith("止度应大于起度")
        // a typed start that is no number ("." alone) is refused, not taken as 0
        write.findViewById<EditText>(R.id.et_start).setText(".")
        saveIsRefusedWith("请输入起度")
        // a save that the backend refuses (the category was removed meanwhile) keeps the screen open
        write.findViewById<EditText>(R.id.et_start).setText("120.5")
        write.findViewById<EditText>(R.id.et_end).setText("130")
        val cates = AppHarness.backend.state.remove("meter_cates")
        try {
            write.findViewById<View>(R.id.btn_save).performClick()
            assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "抄表项目不存在" })
            assertFalse(write.isFinishing)
        } finally {
            AppHarness.backend.state.add("meter_cates", cates)
        }
    }

    @Test
    fun historyFiltersByCategoryAndDayForAllRoomsOrOneRoom() {
        val today = TimeUtils.date2String(Date(), "yyyy-MM-dd")
        reads().add(JsonObject().apply {
            addProperty("id", 900 + reads().size()); addProperty("village_id", 101); addProperty("room_id", 1202)
            addProperty("cate_id", 2); addProperty("floor_id", 11); addProperty("start_num", "0")
            addProperty("end_num", "42.0"); addProperty("worker", "admin"); addProperty("add_time", "$today 08:00:00")
        })
        val rooms = openMeterTile()
        AppHarness.findText(rooms.window.decorView, "历史列表")!!.performClick()
        val history = AppHarness.next(rooms) as MeterHistoryActivity
        val all = records(history) { it.isNotEmpty() }
        assertEquals("共${villageReads().size}条", history.findViewById<TextView>(R.id.tv_count).text.toString())
        assertFalse(all.any { it.contains("业主姓名：吴桐") })   // another village's reading

        // category 电表: the seeded reading of room 102 and this test's reading of room 202
        history.findViewById<View>(R.id.tv_cate).performClick()
        val popup = popupList()
        tapRow(popup, "电表")
        popup.rootView.findViewById<View>(R.id.btn_confirm).performClick()
        val power = records(history) { r -> r.isNotEmpty() && r.all { "记录类别：电表" in it } }
        assertEquals("记录类别（电表）", history.findViewById<TextView>(R.id.tv_cate).text.toString())
        assertTrue(power.toString(), power.any { "业主房间：1号楼1单元1层102" in it } && power.any { "止度：42.0" in it })
        assertEquals("共${power.size}条", history.findViewById<TextView>(R.id.tv_count).text.toString())

        // and today: the November reading of room 102 drops out
        history.findViewById<View>(R.id.tv_time).performClick()
        AppHarness.findText(history.window.decorView, "确定")!!.performClick()
        val todays = records(history) { r -> r.none { "业主房间：1号楼1单元1层102" in it } }
        assertEquals("时间（$today）", history.findViewById<TextView>(R.id.tv_time).text.toString())
        assertTrue(todays.toString(), todays.any { "止度：42.0" in it } && todays.all { "记录时间：$today" in it && "记录类别：电表" in it })

        // one room's history, from its category screen
        history.finish()
        val project = openRoom(rooms, "2层", "202")
        AppHarness.findText(project.window.decorView, "历史列表")!!.performClick()
        val roomHistory = AppHarness.next(project) as MeterHistoryActivity
        val own = records(roomHistory) { it.isNotEmpty() }
        assertTrue(own.toString(), own.all { "业主房间：1号楼1单元2层202" in it } && own.any { "止度：42.0" in it })
        val count = villageReads().count { it.asJsonObject.get("room_id").asInt == 1202 }
        assertEquals("共${count}条", roomHistory.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    // ---- helpers ----

    private fun reads() = AppHarness.backend.state.getAsJsonArray("meter_reads")

    private fun villageReads() = reads().filter { it.asJsonObject.get("village_id").asInt == 101 }

    private fun openMeterTile(): MeterSelectRoomActivity =
        AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), "抄表") as MeterSelectRoomActivity

    /** 1号楼 → 1单元 → [layer] → [room]: the room's category screen. */
    private fun openRoom(rooms: Activity, layer: String, room: String): SelectMeterProjectActivity {
        tapRow(rooms, R.id.recycler_view1, "1号楼")
        tapRow(rooms, R.id.recycler_view2, "1单元")
        tapRow(rooms, R.id.recycler_view3, layer)
        tapRow(rooms, R.id.recycler_view4, room)
        val project = AppHarness.next(rooms) as SelectMeterProjectActivity
        AppHarness.waitUntil { AppHarness.layOut(project); rowsOf(project.findViewById(R.id.common_recyclerView)).isNotEmpty() }
        return project
    }

    private fun openCategory(project: Activity, cate: String): MeterWriteActivity {
        tapRow(project, R.id.common_recyclerView, cate)
        val write = AppHarness.next(project) as MeterWriteActivity
        // the layout's hint stands until the reply; the rate line is written by the reply alone
        check(AppHarness.waitUntil { write.findViewById<TextView>(R.id.tv_rate).text.isNotEmpty() }) { "no reading loaded" }
        return write
    }

    /** The start reading the screen offers: the last end reading, or 0 without one. */
    private fun startOf(write: Activity): Double {
        val hint = write.findViewById<EditText>(R.id.et_start).hint.toString()
        return if (hint == "请输入起度") 0.0 else hint.removeSuffix("（该起度为上一次记录表的止度）").toDouble()
    }

    private fun tapRow(activity: Activity, listId: Int, text: String) =
        tapRow(activity.findViewById<RecyclerView>(listId), text, activity)

    private fun tapRow(list: RecyclerView, text: String, activity: Activity? = null) {
        check(AppHarness.waitUntil {
            activity?.let { AppHarness.layOut(it) } ?: layOutPopup(list)
            rowsOf(list).any { text in AppHarness.texts(it) }
        }) { "no row $text in " + rowsOf(list).map { AppHarness.texts(it) } }
        rowsOf(list).first { text in AppHarness.texts(it) }.performClick()
        AppHarness.waitUntil(300) { false }
    }

    private fun rowsOf(list: RecyclerView): List<View> =
        if (list.visibility != View.VISIBLE) emptyList() else (0 until list.childCount).map { list.getChildAt(it) }

    /** The category list of the latest popup, laid out at phone size. */
    private fun popupList(): RecyclerView {
        check(AppHarness.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById(R.id.cy_category)
    }

    private fun layOutPopup(list: RecyclerView) {
        val root = list.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The history rows' texts, each row opened (▼) to show its details, once [done] holds for them. */
    private fun records(history: Activity, done: (List<String>) -> Boolean): List<String> {
        fun rows(): List<String> {
            AppHarness.layOut(history)
            // absent while the loading layout stands in the list's place
            val list = history.findViewById<RecyclerView>(R.id.common_recyclerView) ?: return emptyList()
            rowsOf(list).filter { it.findViewById<View>(R.id.ll_check)?.visibility == View.GONE }
                .forEach { it.findViewById<View>(R.id.iv_up_down).performClick() }
            AppHarness.layOut(history)
            return rowsOf(list).map { AppHarness.texts(it).joinToString("|") }.filter { "记录类别：" in it }
        }
        check(AppHarness.waitUntil { done(rows()) }) { "records: " + rows() }
        return rows()
    }
}
