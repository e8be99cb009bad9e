/*
 * Checks each statistics screen's charts and totals by recomputing them from the same JSON arrays
 * in AppHarness.backend.state that the screens load. Each test logs in with AppHarness.loginAs and
 * opens a screen from a work tile, or builds one directly from an intent. Most then wait until a
 * chart holds data and compare it: pie slices by label through slices, and line points day by day.
 * Some tests add records to the state before logging in, so the screen's first load already
 * includes them. Expected values get the same rounding and money formatting as the screen, such as
 * whole percentages and AppUtils.getMoneyWithSymbol.
 */
package com.priderio.wuye

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.JsonObject
import com.priderio.wuye.ui.activity.CostStaActivity
import com.priderio.wuye.ui.activity.HardwareStaActivity
import com.priderio.wuye.ui.activity.MainV2Activity
import com.priderio.wuye.ui.activity.StatActivity
import com.priderio.wuye.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The statistics screens, their charts checked against the stand-in's state. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    /**
     * A getter, so every read sees the backend's current state object, including records a test
     * has just added.
     */
    private val state get() = AppHarness.backend.state

    /** The records of [array] in property 1's villages (101, 102). */
    private fun records(array: String): List<JsonObject> =
        if (!state.has(array)) emptyList() else state.getAsJsonArray(array).map { it.asJsonObject }
            .filter { it.has("village_id") && it.get("village_id").asInt in setOf(101, 102) }

    /**
     * Reads only the first data set and maps each label to its value; two slices with the same
     * label would collapse into the last one.
     */
    private fun slices(chart: PieChart): Map<String, Float> =
        chart.data!!.getDataSetByIndex(0).values.associate { (it as PieEntry).label to it.value }

    @Test
    fun feeStatisticsDrawLastMonthsSpendingAndIncome() {
        // a spending in the month the screen opens on (the one before this)
        val month = LocalDate.now().minusMonths(1)
        // Added before login, so the screen's first request for last month already includes it;
        // day 3 always exists in any month.
        state.getAsJsonArray("stat_spendings").add(JsonObject().apply {
            addProperty("spend_id", 9901); addProperty("village_id", 102); addProperty("name", "统计测试支出")
            addProperty("price", 66.5); addProperty("date", month.withDayOfMonth(3).toString())
        })
        val main = AppHarness.loginAs("admin", "物业管理员")
        val screen = AppHarness.openWorkTile(main, "收费统计") as CostStaActivity
        // the first load (income) ends before the spending tab is chosen
        assertTrue(AppHarness.waitUntil { screen.findViewById<TextView>(R.id.tv_income).text.isNotEmpty() })
        // Switches to the spending tab, which sends a second request whose reply replaces the
        // income data in both charts.
        screen.findViewById<View>(R.id.ll_pay).performClick()
        val line = screen.findViewById<LineChart>(R.id.lc_income)
        val pie = screen.findViewById<PieChart>(R.id.pc_type)
        // the charts may still hold the income until the spending reply arrives
        assertTrue(AppHarness.waitUntil { pie.data != null && slices(pie).containsKey("统计测试支出") })

        // The year-month part of the ISO date, such as "YYYY-MM"; records of the month are matched
        // by this string prefix.
        val prefix = month.toString().substring(0, 7)
        val spent = records("stat_spendings").filter { it.get("date").asString.startsWith(prefix) }
        val points = line.data!!.getDataSetByIndex(0).values
        // One point per day: a 30-day month needs 30 points, and day d is at index d - 1.
        assertEquals(month.lengthOfMonth(), points.size)
        for (day in 1..month.lengthOfMonth()) {
            // A day with no spending expects 0, since the sum of an empty list is 0.
            val sum = spent.filter { it.get("date").asString == month.withDayOfMonth(day).toString() }.sumOf { it.get("price").asDouble }
            assertEquals(sum.toFloat(), points[day - 1].y, 0.001f)
        }
        // One slice per spending name, with prices of the same name summed; the map equality needs
        // each total to match exactly as a float.
        val byName = spent.groupBy { it.get("name").asString }.mapValues { (_, o) -> o.sumOf { it.get("price").asDouble }.toFloat() }
        assertEquals(byName, slices(pie))
        // both totals: the month's spending and its payments (paid orders, by pay time)
        val income = records("orders").filter { it.get("is_paid").asInt == 1 && it.get("pay_time").asString.startsWith(prefix) }
        // Both texts are expected in the format that AppUtils.getMoneyWithSymbol gives for the
        // summed amounts.
        assertEquals(AppUtils.getMoneyWithSymbol(spent.sumOf { it.get("price").asDouble }), screen.findViewById<TextView>(R.id.tv_pay).text.toString())
        assertEquals(AppUtils.getMoneyWithSymbol(income.sumOf { it.get("money").asDouble }), screen.findViewById<TextView>(R.id.tv_income).text.toString())
    }

    @Test
    fun feeStatisticsWithoutADateAskForOne() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val screen = AppHarness.openWorkTile(main, "收费统计") as CostStaActivity
        // Empties the date shown in the calendar row, so the search has no date to send.
        screen.findViewById<View>(R.id.ic_calender).findViewById<TextView>(R.id.tv_tip).text = ""
        screen.findViewById<View>(R.id.btn_search).performClick()
        assertEquals("请选择时间", AppHarness.toastText())
    }

    @Test
    fun hardwareStatisticsDrawEachKindsShares() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val screen = AppHarness.openWorkTile(main, "硬件统计") as HardwareStaActivity
        val charts = screen.findViewById<RecyclerView>(R.id.common_recyclerView_chart)
        // Waits for adapter items, then lays the screen out so that getChildAt(0) returns a bound
        // row.
        assertTrue(AppHarness.waitUntil { (charts.adapter?.itemCount ?: 0) > 0 })
        AppHarness.layOut(screen)
        // the first kind drawn: door devices count online (status 1) as normal, the rest offline
        val row = charts.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.tv_chart_title).text.toString()
        // Door devices come from their own arrays, with status 1 counted as normal and any other
        // status as offline, so they never count as faulty; other kinds are picked from
        // stat_devices by title and keep their status.
        val devices = when (title) {
            "蓝牙门禁" -> records("blue_doors").map { if (it.get("status").asInt == 1) 1 else 0 }
            "人脸门禁" -> records("face_devices").map { if (it.get("status").asInt == 1) 1 else 0 }
            else -> records("stat_devices").filter { it.get("kind").asString == title }.map { it.get("status").asInt }
        }
        // A whole percentage per status: for example, 3 of 7 devices at status 1 gives
        // round(42.86) = 43. Unlike the other charts, zero shares stay in the expected map.
        fun share(status: Int) = Math.round(100f * devices.count { it == status } / devices.size).toFloat()
        assertEquals(mapOf("故障" to share(2), "正常" to share(1), "离线" to share(0)), slices(row.findViewById(R.id.pc_chart)))
        assertEquals("数量" + devices.size, row.findViewById<TextView>(R.id.tv_chart_count).text)
    }

    @Test
    fun peopleFlowDrawsPeopleByKindAndCities() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val screen = AppHarness.openWorkTile(main, "人流统计") as StatActivity
        val pie = screen.findViewById<PieChart>(R.id.pcfc_person)
        assertTrue(AppHarness.waitUntil { pie.data != null })
        val residents = records("residents")
        // Type 2 counts as tenant and every other type as owner; kinds with nobody are dropped, so
        // the pie is expected to omit empty slices.
        val expected = mapOf(
            "业主" to residents.count { it.get("type").asInt != 2 }, "租客" to residents.count { it.get("type").asInt == 2 },
            "访客" to records("visitors").size, "工作人员" to records("accounts").size
        ).filterValues { it > 0 }.mapValues { it.value.toFloat() }
        assertEquals(expected, slices(pie))
        // The list is expected to hold one row per distinct city.
        val cities = records("stat_people_flow").map { it.get("city").asString }.distinct()
        assertEquals(cities.size, screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun parkingDrawsOccupiedAndFreeShares() {
        // Seeds data only when villages 101 and 102 have no parking positions, creating either
        // array if it is missing.
        if (records("parking_positions").isEmpty()) {
            // no parking records yet: two spaces in 102, one with a car on it
            val positions = state.getAsJsonArray("parking_positions") ?: com.google.gson.JsonArray().also { state.add("parking_positions", it) }
            val cars = state.getAsJsonArray("cars") ?: com.google.gson.JsonArray().also { state.add("cars", it) }
            for (id in listOf(9901, 9902)) positions.add(JsonObject().apply { addProperty("position_id", id); addProperty("village_id", 102) })
            cars.add(JsonObject().apply { addProperty("car_id", 9901); addProperty("village_id", 102); addProperty("car_position_id", 9901) })
        }
        val main = AppHarness.loginAs("admin", "物业管理员")
        val screen = AppHarness.openWorkTile(main, "车位统计") as StatActivity
        val pie = screen.findViewById<PieChart>(R.id.pcfc_person)
        assertTrue(AppHarness.waitUntil { pie.data != null })
        val positions = records("parking_positions")
        // Ids are compared as strings, so a numeric id and its text form match; cars without
        // car_position_id take no space.
        val taken = records("cars").filter { it.has("car_position_id") }.map { it.get("car_position_id").asString }.toSet()
        val used = positions.count { it.get("position_id").asString in taken }
        // Each share is rounded on its own: 1 of 2 used gives 50 and 50, and 1 of 3 gives 33 and
        // 67; zero shares are dropped.
        val expected = mapOf("已占用" to Math.round(100f * used / positions.size), "空闲" to Math.round(100f * (positions.size - used) / positions.size))
            .filterValues { it > 0 }.mapValues { it.value.toFloat() }
        assertEquals(expected, slices(pie))
        // The pie's centre text is expected to show the number of positions.
        assertEquals(positions.size.toString(), pie.centerText.toString())
    }

    @Test
    fun workOrderStatisticsDrawOrdersByStatus() {
        val home = AppHarness.loginAs("company", "物业公司")
        assertTrue(home is MainV2Activity)
        // as ManagerMainActivity's work_order branch for roles 3 and 4 would open it
        val intent = Intent(home, StatActivity::class.java).putExtra("type", 3)
        val screen = Robolectric.buildActivity(StatActivity::class.java, intent).setup().get()
        val pie = screen.findViewById<PieChart>(R.id.pcfc_person)
        assertTrue(AppHarness.waitUntil { pie.data != null })
        val orders = records("work_orders")
        // A status counts toward the name at its index, 0 to 3; other statuses get no slice, and
        // slices are counts, not percentages.
        val expected = listOf("待指派", "已指派", "处理中", "已完成").withIndex()
            .associate { (i, name) -> name to orders.count { it.get("status").asInt == i }.toFloat() }.filterValues { it > 0 }
        assertEquals(expected, slices(pie))
        // The total covers every order, including those whose status has no slice.
        assertEquals("数量：" + orders.size, screen.findViewById<TextView>(R.id.tv_num).text)
    }
}
