/*
 * Robolectric tests for the home screen of each role (staff, company, repair staff and grid) and
 * for IntentByUrlUtils.handlerType's routing table. Each test adds records to the backend's state
 * arrays through addRecord and computes the expected counters from those same arrays. It then logs
 * in through AppHarness and compares the numbers shown beside each title. Taps are checked through
 * the intent Robolectric's shadow records; tiles and rows are tapped without building the screens
 * they start. Every added record is remembered in added and removed in removeAddedRecords after
 * each test, whatever its outcome. Tests also cover logging out and switching role, where the new
 * home, ticket and stored role must all change.
 */
package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.contrarywind.view.WheelView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.flutterutils.MyFlutterBoostActivity
import com.priderio.wuye.ui.activity.*
import com.priderio.wuye.utils.IntentByUrlUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Runs before each test, so every test starts from a new install.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    // ---- helpers ----

    private val added = ArrayList<Pair<JsonArray, com.google.gson.JsonElement>>()

    /** Adds a record the homes count; it is taken out again after the test, as other screens read these arrays. */
    private fun addRecord(name: String, record: com.google.gson.JsonElement) {
        // stateArray returns the same array on the second call, since the first call created it if
        // it was absent.
        stateArray(name).add(record)
        // The array is kept with the record so that removeAddedRecords can take the record out of
        // the right array.
        added.add(stateArray(name) to record)
    }

    /**
     * Runs after each test, passing or failing; JsonArray.remove takes out the first element equal
     * to each recorded one.
     */
    @org.junit.After
    fun removeAddedRecords() = added.forEach { (array, record) -> array.remove(record) }

    /** The backend's state array [name] (created empty when absent), to add records the homes count. */
    private fun stateArray(name: String): JsonArray {
        // The backend keeps its data in a private state field, read here by reflection and
        // returned live, so additions are served to the app.
        val field = BackendServer::class.java.getDeclaredField("state")
        field.isAccessible = true
        val state = field.get(AppHarness.backend) as JsonObject
        // A missing array is created and left in state, so addRecord works for arrays the backend
        // did not have.
        if (!state.has(name)) state.add(name, JsonArray())
        return state.getAsJsonArray(name)
    }

    private fun record(vararg fields: Pair<String, Any>) = JsonObject().apply {
        // Numbers stay JSON numbers and anything else becomes a string; for example "money" to
        // 120.5 is stored as 120.5, and a Boolean would be stored as "true".
        fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /**
     * root is a function, read again on every poll, so a fragment view that is rebuilt is still
     * found; each poll lays the activity out so new rows get measured.
     */
    private fun waitForText(activity: Activity, text: String, root: () -> View = { activity.window.decorView }) {
        check(AppHarness.waitUntil { AppHarness.layOut(activity); AppHarness.findText(root(), text) != null }) {
            "no $text in " + AppHarness.texts(root())
        }
    }

    /** Taps the list row (RecyclerView item) that shows [text]; returns the intent it starts, if any. */
    private fun tapRow(activity: Activity, text: String, root: () -> View = { activity.window.decorView }): Intent? {
        waitForText(activity, text, root)
        var row: View = AppHarness.findText(root(), text)!!
        // Row click listeners sit on the RecyclerView's direct child, so the loop climbs from the
        // text to that child.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The condition never holds, so the call only pauses for the click to start something.
        AppHarness.waitUntil(300) { false }
        // nextStartedActivity takes the intent off the shadow's queue, so a later call will not
        // see it again; the result is null when nothing was started.
        return shadowOf(activity).nextStartedActivity
    }

    /** On the open 工作台 tab, taps the tile titled [title] without building what it starts. */
    private fun tapWorkTile(main: Activity, title: String) {
        waitForText(main, title)
        var cell: View = AppHarness.findText(main.window.decorView, title)!!
        while (cell.parent !is GridView) cell = cell.parent as View
        val grid = cell.parent as GridView
        // The index of the child in the grid is counted from the first visible item; for example,
        // the third child (index 2) with firstVisiblePosition 4 is adapter position 6.
        val position = grid.indexOfChild(cell) + grid.firstVisiblePosition
        // performItemClick runs the grid's item listener and leaves the started intent on the
        // queue for the caller to read.
        grid.performItemClick(cell, position, grid.adapter.getItemId(position))
    }

    /**
     * requireView throws if the fragment has not yet created its view, and the !! fails the test
     * if no fragment has the tag.
     */
    private fun fragmentView(activity: Activity, tag: String): View =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun confirmLogOut(home: Activity) {
        assertTrue(AppHarness.waitUntil { AppHarness.dialog() != null })
        val dialog = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("是否退出登录？"))
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // Confirming starts LoginActivity and finishes the home.
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        // Log out must clear the ticket both in Constants and in saved preferences.
        assertEquals("", Constants.ticket)
        assertEquals("", SPUtils.getInstance().getString("ticket"))
        // The stored role must be gone, so a read with default -1 returns -1.
        assertEquals(-1, SPUtils.getInstance().getInt("login_role", -1))
    }

    // ---- jobs ----

    /** Staff home — greeting, counters, to-do list and visitor card, each routed by type. */
    @Test
    fun staffHomeShowsGreetingCountersTodoAndVisitors() {
        // add_time is kept in epoch seconds.
        val now = System.currentTimeMillis() / 1000
        addRecord("visitors", record("village_id" to 101, "status" to 1, "add_time" to now))
        // A visitor of village 102 is added so that the count can show other villages are left
        // out.
        addRecord("visitors", record("village_id" to 102, "status" to 1, "add_time" to now))
        // the card counts the village's visitors added today
        val ownVisitors = stateArray("visitors").map { it.asJsonObject }.count {
            // Counts visitors added today in the system time zone, including any the backend
            // already had; asString matches village_id whether it is stored as a number or a
            // string.
            it["village_id"].asString == "101" && it.has("add_time") && java.time.Instant.ofEpochSecond(it["add_time"].asLong)
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate() == java.time.LocalDate.now()
        }
        // the to-do counters count what their lists show as pending: unassigned work orders, owner applications
        addRecord("work_orders", record("village_id" to 101, "genre" to 1, "status" to 0))
        // A status 3 order is added but not counted; only status 0 counts as pending.
        addRecord("work_orders", record("village_id" to 101, "genre" to 1, "status" to 3))
        val repairs = stateArray("work_orders").map { it.asJsonObject }.count {
            // Safe calls are used because some work orders lack these fields; a missing field
            // simply does not count.
            it["village_id"]?.asString == "101" && it["genre"]?.asString == "1" && it["status"]?.asString == "0"
        }
        val applications = stateArray("resident_applications").map { it.asJsonObject }.count {
            // Reads these fields without null checks, so every application record must carry
            // village_id, type and status.
            it["village_id"].asString == "101" && it["type"].asInt == 0 && it["status"].asInt == 0
        }

        val main = AppHarness.loginAs("admin", "物业管理员")
        assertTrue(main is MainActivity)
        val home = { fragmentView(main, "home") }
        // The card shows the count followed by 人, so 3 visitors show as "3人".
        assertTrue(AppHarness.waitUntil { text(home(), R.id.tv_visitor_count) == "${ownVisitors}人" })
        assertTrue(text(home(), R.id.tv_greet).endsWith("，李管理"))
        assertEquals("欢迎来到翠苑一区", text(home(), R.id.tv_welcome))
        waitForText(main, "待处理报修", home)
        val shown = AppHarness.texts(home())
        assertTrue(shown.toString(), shown.containsAll(listOf("房间", "住户", "车位", "车辆", "水电燃气待审核", "业主待审核")))
        // the to-do count sits before its title in the row
        assertEquals(repairs.toString(), shown[shown.indexOf("待处理报修") - 1])
        // In the texts list the count comes right before its title, as in [..., "2", "业主待审核"].
        assertEquals(applications.toString(), shown[shown.indexOf("业主待审核") - 1])

        // Each to-do row opens its list with a filter extra: genre 1 for repairs, and index 0 for
        // owner applications.
        val repair = tapRow(main, "待处理报修", home)!!
        assertEquals(WorkOrderActivity::class.java.name, repair.component!!.className)
        assertEquals(1, repair.getIntExtra("genre", 0))
        val owners = tapRow(main, "业主待审核", home)!!
        assertEquals(PendingCheckManageActivity::class.java.name, owners.component!!.className)
        assertEquals(0, owners.getIntExtra("index", -1))

        // The visitor card opens visitor registration.
        home().findViewById<View>(R.id.li_visitor_count).performClick()
        assertEquals(VisitorRegistrationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The workbench's module cards; a tile opens its screen; 蓝牙门禁 asks for location first. */
    @Test
    fun workbenchTilesOpenTheirScreens() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        // openWorkTile builds the screen the tile starts, unlike tapWorkTile, which only taps.
        val rooms = AppHarness.openWorkTile(main, "房间管理")
        assertTrue(rooms is HouseManageActivity)
        val shown = AppHarness.texts(fragmentView(main, "work"))
        assertTrue(shown.toString(), shown.containsAll(listOf("住户管理", "工单服务", "收费管理", "社区服务", "智能硬件", "更多")))
        // each tile's icon loads from the stand-in
        val icon = (AppHarness.findText(fragmentView(main, "work"), "房间管理")!!.parent as View).findViewById<android.widget.ImageView>(R.id.iv_icon)
        // Icons load asynchronously, so the test waits for the drawable to be set.
        assertTrue(AppHarness.waitUntil { icon.drawable != null })

        tapWorkTile(main, "蓝牙门禁")
        // the system's permission prompt, not a screen of the app
        val ask = shadowOf(main).nextStartedActivityForResult
        // Without the location permission the tile first starts the system's permission request
        // for a result.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.intent.action)
        val perms = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertTrue(perms.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        // The grant is given to the shadow application, and the result is then handed to the
        // activity by hand, as the system would do.
        main.onRequestPermissionsResult(ask.requestCode, perms, IntArray(perms.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(BlueDoorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // with the permission held, the tile opens the doors at once
        tapWorkTile(main, "蓝牙门禁")
        // The second tap finds the permission held and starts BlueDoorActivity with no prompt.
        assertEquals(BlueDoorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** Company home — workbench, finance, hardware and household sections, each routed. */
    @Test
    fun companyHomeShowsItsSectionsAndRoutesThem() {
        addRecord("orders", record("village_id" to 101, "money" to 120.5, "is_paid" to 1))
        addRecord("orders", record("village_id" to 102, "money" to 80, "is_paid" to 0))
        val orders = stateArray("orders").map { it.asJsonObject }.filter { it["village_id"]?.asString in listOf("101", "102") }
        // Only paid orders are summed; the unpaid order of 80 counts only toward the total due.
        val paid = orders.filter { it["is_paid"]?.asString == "1" }.sumOf { it["money"].asDouble }
        // A record without money counts as 0.
        val all = orders.sumOf { it["money"]?.asDouble ?: 0.0 }

        val main = AppHarness.loginAs("company", "物业公司")
        assertTrue(main is MainV2Activity)
        val home = { fragmentView(main, "home") }
        assertTrue(AppHarness.waitUntil { text(home(), R.id.tv_workbench_title) == "工作台" })
        assertEquals("财务统计", text(home(), R.id.tv_finance_title))
        assertEquals("智能硬件", text(home(), R.id.tv_hardware_title))
        assertEquals("住户统计", text(home(), R.id.tv_household_title))
        waitForText(main, "已收金额", home)
        val shown = AppHarness.texts(home())
        // %.2f follows the default locale; for example, a paid sum of 120.5 shows as "120.50".
        assertEquals(String.format("%.2f", paid), shown[shown.indexOf("已收金额") - 1])
        assertEquals(String.format("%.2f", all), shown[shown.indexOf("应收总额") - 1])

        assertEquals(HouseManageActivity::class.java.name, tapRow(main, "房间管理", home)!!.component!!.className)
        assertEquals(CostStaActivity::class.java.name, tapRow(main, "已收金额", home)!!.component!!.className)
        assertEquals(HardwareStaActivity::class.java.name, tapRow(main, "人脸门禁", home)!!.component!!.className)
        val people = tapRow(main, "住户", home)!!
        assertEquals(StatActivity::class.java.name, people.component!!.className)
        assertEquals(1, people.getIntExtra("type", 0))
    }

    /** Repair-staff home — greeting, statistics, menu grid (工单处理 → WorkOrderDealActivity). */
    @Test
    fun repairHomeShowsStatisticsAndMenu() {
        // an order dispatched to the repair account's worker (wid 1), not yet taken: 未接任务
        addRecord("work_orders", record("village_id" to 101, "wid" to 1, "status" to 1))
        // Only orders of village 101 dispatched to worker 1 with status 1 count as tasks not yet
        // taken.
        val waiting = stateArray("work_orders").count {
            val o = it.asJsonObject
            o["village_id"]?.asString == "101" && o["wid"]?.asString == "1" && o["status"]?.asString == "1"
        }

        // The cast fails the test if this role's login opens another home class.
        val manager = AppHarness.loginAs("repair", "维修人员") as ManagerMainActivity
        assertTrue(AppHarness.waitUntil { text(manager.window.decorView, R.id.tv_greet).endsWith("，钱师傅") })
        waitForText(manager, "未接任务")
        val shown = AppHarness.texts(manager.window.decorView)
        assertEquals(waiting.toString(), shown[shown.indexOf("未接任务") - 1])
        assertTrue(shown.toString(), shown.containsAll(listOf("工单处理", "巡检任务", "抄表", "在线客服")))
        // The service phone comes from the backend at login.
        assertEquals("400-800-1234", manager.phone)

        assertEquals(WorkOrderDealActivity::class.java.name, tapRow(manager, "工单处理")!!.component!!.className)
        val tasks = tapRow(manager, "未接任务")!!
        assertEquals(WorkOrderDealActivity::class.java.name, tasks.component!!.className)
        assertEquals(0, tasks.getIntExtra("index", -1))
    }

    /** Grid/street home — greeting, statistics, columns routed by type. */
    @Test
    fun streetHomeShowsStatisticsAndColumns() {
        // Every village in the backend is counted, with no filter.
        val villages = stateArray("villages").size()
        val street = AppHarness.loginAs("grid", "街道网格员") as StreetHomeActivity
        assertTrue(AppHarness.waitUntil { text(street.window.decorView, R.id.tv_greet).endsWith("，张网格") })
        waitForText(street, "网格管理")
        val shown = AppHarness.texts(street.window.decorView)
        assertEquals(villages.toString(), shown[shown.indexOf("小区") - 1])
        assertTrue(shown.toString(), shown.containsAll(listOf("任务下发", "事件列表", "巡检任务", "在线客服", "网格事件")))
        // phoneNumber is set once the home's data arrives, so the test waits for it.
        assertTrue(AppHarness.waitUntil { street.phoneNumber == "400-800-1234" })

        assertEquals(QRTaskActivity::class.java.name, tapRow(street, "巡检任务")!!.component!!.className)
        val grid = tapRow(street, "网格管理")!!
        // The grid management row opens the Flutter container rather than a native screen, with
        // its route and village as extras.
        assertEquals(MyFlutterBoostActivity::class.java.name, grid.component!!.className)
        assertEquals("grid_management", grid.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        assertEquals(mapOf("village_id" to "101"), grid.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM))
    }

    /** Log out from the staff home's more icon: confirm → saved data cleared → LoginActivity. */
    @Test
    fun logOutFromTheStaffHome() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val home = fragmentView(main, "home")
        home.findViewById<View>(R.id.iv_more).performClick()
        // cancelling keeps the user logged in
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_cancel).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(Constants.ticket.isNotEmpty())

        home.findViewById<View>(R.id.iv_more).performClick()
        confirmLogOut(main)
    }

    /** Log out from the other homes: company (more icon), repair staff and grid (log-out icon). */
    @Test
    fun logOutFromEachOtherHome() {
        // Each home is checked with its own login, and confirmLogOut confirms that the saved
        // session was cleared after each one.
        val company = AppHarness.loginAs("company", "物业公司")
        fragmentView(company, "home").findViewById<View>(R.id.iv_more).performClick()
        confirmLogOut(company)

        val repair = AppHarness.loginAs("repair", "维修人员")
        repair.findViewById<View>(R.id.iv_logout).performClick()
        confirmLogOut(repair)

        val street = AppHarness.loginAs("grid", "街道网格员")
        street.findViewById<View>(R.id.iv_logout).performClick()
        confirmLogOut(street)
    }

    /** A kefu tile opens WebActivity with the tile's url and the title 在线客服. */
    @Test
    fun customerServiceTileOpensTheWebPage() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val web = AppHarness.openWorkTile(main, "在线客服")!!
        assertTrue(web is WebActivity)
        // The kefu url is built from the backend's base url.
        assertEquals(AppHarness.backend.url() + "/page/kefu", web.intent.getStringExtra("actionUrl"))
        assertTrue(AppHarness.texts(web.window.decorView).contains("在线客服"))
    }

    /** The role picker lists the saved roles; picking one calls checkLogin and opens its home. */
    @Test
    fun switchRoleFromTheHome() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val oldTicket = Constants.ticket
        val home = fragmentView(main, "home")
        assertEquals("物业管理员", text(home, R.id.tv_role_select))
        home.findViewById<View>(R.id.ll_role_select).performClick()
        val wheel = main.window.decorView.findViewById<WheelView>(R.id.options1)
        // The admin account has two roles, and the one in use sits at index 0.
        assertEquals(2, wheel.itemsCount)
        assertEquals(0, wheel.currentItem)
        wheel.setCurrentItem(1)
        main.window.decorView.findViewById<View>(R.id.btn_submit).performClick()

        assertTrue(AppHarness.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        // Picking index 1 sends role_type 5 to the new home and saves the same value as
        // login_role.
        assertEquals(5, shadowOf(main).peekNextStartedActivity().getIntExtra("role_type", 0))
        assertEquals(5, SPUtils.getInstance().getInt("login_role"))
        // Switching role gets a new ticket from the backend.
        assertTrue(Constants.ticket.isNotEmpty() && Constants.ticket != oldTicket)
        val staff = AppHarness.next(main)
        assertTrue(staff is MainActivity)
        assertTrue(main.isFinishing)
        // The condition never holds, so the call only pauses for the new home's fragments to load.
        AppHarness.waitUntil(1000) { false }
        val staffHome = fragmentView(staff, "home")
        assertEquals("小区工作人员", text(staffHome, R.id.tv_role_select))
        assertEquals(View.VISIBLE, staffHome.findViewById<View>(R.id.image_scan).visibility)
    }

    /** Picks [roleName] in the role picker that [selector] opens; returns the home it starts, built. */
    private fun switchTo(home: Activity, selector: View, roleName: String, roles: List<String>): Activity {
        // The wheel's order must match roles, because the index to select is taken from that list.
        selector.performClick()
        val wheel = home.window.decorView.findViewById<WheelView>(R.id.options1)
        assertEquals(roles.size, wheel.itemsCount)
        wheel.setCurrentItem(roles.indexOf(roleName))
        home.window.decorView.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(home).peekNextStartedActivity() != null })
        // The old home finishes as soon as it starts the new one.
        assertTrue(home.isFinishing)
        val next = AppHarness.next(home)
        AppHarness.waitUntil(1000) { false }
        return next
    }

    /** The role picker from the other homes: repair staff → grid → company → repair staff, each through its picker. */
    @Test
    fun switchRoleBetweenTheOtherHomes() {
        // an account of three roles whose homes differ
        if (stateArray("accounts").none { it.asJsonObject["account"].asString == "multi" }) {
            // The account is added only when absent, so a second copy is never added.
            stateArray("accounts").add(com.google.gson.JsonParser.parseString("""{"account": "multi", "pwd": "123456",
                "login_name": "孙多岗", "roles": [6, 1, 3], "village_id": 101, "lock_pwd": "112233", "phone": "13800000009"}"""))
        }
        val roles = listOf("维修人员", "街道网格员", "物业公司")
        val repair = AppHarness.loginAs("multi", "维修人员") as ManagerMainActivity
        assertEquals("维修人员", text(repair.window.decorView, R.id.tv_role_select2))
        // From the repair home, the picker sits under ll_role_select2 rather than ll_role_select.
        val street = switchTo(repair, repair.findViewById(R.id.ll_role_select2), "街道网格员", roles)
        assertTrue(street is StreetHomeActivity)
        // The stored role and Constants.login_role must both follow the switch; here 街道网格员 maps to
        // 1, 物业公司 to 3 and 维修人员 to 6.
        assertEquals(1, SPUtils.getInstance().getInt("login_role"))
        assertEquals(1, Constants.login_role)
        assertEquals("街道网格员", text(street.window.decorView, R.id.tv_role_select))
        val company = switchTo(street, street.findViewById(R.id.ll_role_select), "物业公司", roles)
        assertTrue(company is MainV2Activity)
        assertEquals(3, Constants.login_role)
        val companyHome = fragmentView(company, "home")
        assertEquals("物业公司", text(companyHome, R.id.tv_role_select))
        assertTrue(AppHarness.waitUntil { text(fragmentView(company, "home"), R.id.tv_workbench_title) == "工作台" })
        val back = switchTo(company, companyHome.findViewById(R.id.ll_role_select), "维修人员", roles)
        assertTrue(back is ManagerMainActivity)
        assertEquals(6, SPUtils.getInstance().getInt("login_role"))
        assertEquals(6, Constants.login_role)
    }

    /** The router's table: each type opens its screen with the extras the screen reads. */
    @Test
    fun routerOpensEachTypesScreen() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        // Each entry gives a type, the screen it must open and the extras that screen must
        // receive.
        val native = listOf(
            Triple("cashier_bill", CashierBillActivity::class.java, emptyMap<String, Any>()),
            Triple("car_position_manage", ParkManageActivity::class.java, emptyMap()),
            Triple("car_manage", CarManageActivity::class.java, emptyMap()),
            Triple("no_pay_bill", NoPayBillActivity::class.java, emptyMap()),
            Triple("no_receive_count", WorkOrderDealActivity::class.java, mapOf("index" to 0)),
            Triple("pending_count", WorkOrderDealActivity::class.java, mapOf("index" to 1)),
            Triple("hardware", HardwareStaActivity::class.java, emptyMap()),
            Triple("room_manage", HouseManageActivity::class.java, emptyMap()),
            Triple("face_door", FaceDeviceActivity::class.java, emptyMap()),
            Triple("meter_reading", MeterSelectRoomActivity::class.java, emptyMap()),
            Triple("roomy", MeterSelectRoomActivity::class.java, emptyMap()),
            Triple("deposit_manage", RefundActivity::class.java, emptyMap()),
            Triple("task", QRTaskActivity::class.java, emptyMap()),
            Triple("tasks", QRTaskActivity::class.java, emptyMap()),
            Triple("qrcode", QRTaskActivity::class.java, emptyMap()),
            Triple("people", StatActivity::class.java, mapOf("type" to 1)),
            Triple("parking", StatActivity::class.java, mapOf("type" to 2)),
            Triple("kefu", WebActivity::class.java, mapOf("actionUrl" to "http://kf/page", "title" to "在线客服")),
            Triple("setting", SettingActivity::class.java, mapOf("phone" to "400-1")),
            Triple("cost", CostStaActivity::class.java, emptyMap()),
            Triple("suggestion", WorkOrderActivity::class.java, mapOf("genre" to 3)),
            Triple("suggestion_to_be_reviewed", WorkOrderActivity::class.java, mapOf("genre" to 3)),
            Triple("water_to_be_reviewed", WorkOrderActivity::class.java, mapOf("genre" to 2)),
            Triple("water_online", WorkOrderActivity::class.java, mapOf("genre" to 2)),
            Triple("pending_repair", WorkOrderActivity::class.java, mapOf("genre" to 1)),
            Triple("online_repair", WorkOrderActivity::class.java, mapOf("genre" to 1)),
            Triple("village_notice", NewsActivity::class.java, emptyMap()),
            Triple("village_manage", VisitorRegistrationActivity::class.java, emptyMap()),
            Triple("express_collection", ExpressActivity::class.java, emptyMap()),
            Triple("express_to_be_reviewed", ExpressActivity::class.java, emptyMap()),
            Triple("owner_to_be_reviewed", PendingCheckManageActivity::class.java, mapOf("index" to 0)),
            Triple("family_to_be_reviewed", PendingCheckManageActivity::class.java, mapOf("index" to 1)),
            Triple("tenants_to_be_reviewed", PendingCheckManageActivity::class.java, mapOf("index" to 2)),
            Triple("to_be_released", PendingCheckManageActivity::class.java, mapOf("index" to 3)),
        )
        for ((type, screen, extras) in native) {
            // Every type gets the same phone and url, so the setting and kefu entries can check
            // that those values are passed through.
            IntentByUrlUtils.handlerType(main, type, "400-1", "http://kf/page")
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(type, screen.name, intent?.component?.className)
            // Extras are compared through Bundle.get, so a value must match in type as well as
            // value; 0 as an Int differs from a Long 0.
            for ((name, value) in extras) assertEquals("$type $name", value, intent.extras!!.get(name))
        }

        val flutter = listOf(
            Triple("accounts_receivable_new", "payorder_receivable_page", mapOf("village_id" to "101")),
            Triple("grid_range", "grid_management", mapOf("village_id" to "101")),
            Triple("grid_street_task", "task_issued", mapOf("village_id" to "101")),
            Triple("grid_event", "gridding_eventlist_page", emptyMap()),
            Triple("repair_workorder_num", "workorder_listmain_page", mapOf("village_id" to "101")),
            Triple("repair_order", "workorder_listmain_page", mapOf("village_id" to "101")),
            Triple("massage", "suggestion_list", mapOf("village_id" to "101")),
            Triple("my_check", "audit_list_page", emptyMap()),
        )
        for ((type, route, args) in flutter) {
            // Flutter types get no phone or url; each opens the container with its route and
            // params.
            IntentByUrlUtils.handlerType(main, type, null, null)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(type, MyFlutterBoostActivity::class.java.name, intent?.component?.className)
            assertEquals(type, route, intent.getStringExtra(FlutterBoostActivity.EXTRA_URL))
            assertEquals(type, args, intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM))
        }

        IntentByUrlUtils.handlerType(main, "other", null, null)
        // The type "other" only shows a toast.
        assertEquals("敬请期待", AppHarness.toastText())
        // Unknown, empty and null types, and the listed known types, must all start nothing.
        for (type in listOf("info", "artical_to_be_reviewed", "no_such_type", "", null)) {
            IntentByUrlUtils.handlerType(main, type, null, null)
            assertNull(type, shadowOf(main).nextStartedActivity)
        }
    }
}
