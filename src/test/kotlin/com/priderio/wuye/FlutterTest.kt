/*
 * Robolectric tests that check how the app hosts Flutter pages, driving it through AppHarness with
 * logins, workbench tiles and bottom tabs. The FlutterBoost engine must be bound to the
 * application only after the privacy dialog is accepted. Each entry point must put the expected
 * route and params into MyFlutterBoostActivity or MyFlutterBoostFragment. Method-channel calls are
 * made straight on the page or fragment as a MethodChannel.MethodCallHandler and recorded by
 * Answer, so no Dart side takes part. Account records are reached by reflection on BackendServer's
 * private state, and a test that changes one undoes the change in a finally block.
 */
package com.priderio.wuye

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.contrarywind.view.WheelView
import com.flyco.tablayout.CommonTabLayout
import com.google.gson.JsonObject
import com.idlefish.flutterboost.FlutterBoost
import com.priderio.wuye.flutterutils.MyFlutterBoostActivity
import com.priderio.wuye.flutterutils.MyFlutterBoostDelegate
import com.priderio.wuye.flutterutils.MyFlutterBoostFragment
import com.priderio.wuye.ui.fragment.CashierFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterTest {

    /**
     * Runs before each test, so every test starts from a new install and logs in again.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    // ---- helpers ----

    /** What a method call answered: the value, "notImplemented" or "error:<code>". */
    private class Answer : MethodChannel.Result {
        // Set only by success; it stays null when the handler answers with error or
        // notImplemented.
        var value: Any? = null
        // Stays empty until the handler answers, so an assertion on kind fails if no answer
        // arrived.
        var kind = ""
        override fun success(result: Any?) { kind = "success"; value = result }
        // The message and details are dropped; tests compare only the code, as in "error:<code>".
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { kind = "error:$errorCode" }
        override fun notImplemented() { kind = "notImplemented" }
    }

    /**
     * Calls the handler at once and returns the Answer right after, so it holds only answers
     * delivered before onMethodCall returns.
     */
    private fun call(handler: MethodChannel.MethodCallHandler, method: String, args: Any? = null): Answer =
        Answer().also { handler.onMethodCall(MethodCall(method, args), it) }

    /**
     * The private state is read by reflection, and the live JsonObject is returned, so edits to it
     * change what the backend serves from then on.
     */
    private fun account(name: String): JsonObject {
        val field = BackendServer::class.java.getDeclaredField("state")
        field.isAccessible = true
        val accounts = (field.get(AppHarness.backend) as JsonObject).getAsJsonArray("accounts")
        // first throws NoSuchElementException when no account has that name, which fails the test.
        return accounts.map { it.asJsonObject }.first { it["account"].asString == name }
    }

    /** Taps the bottom tab titled [title] on MainActivity. */
    private fun openTab(main: Activity, title: String) {
        val tabs = main.findViewById<CommonTabLayout>(R.id.tab_layout)
        val index = (0 until tabs.tabCount).first { tabs.getTitleView(it).text.toString() == title }
        var tab: View = tabs.getTitleView(index)
        // The click listener sits on an ancestor of the title TextView, so the loop climbs parents
        // until it finds a view that has one.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        // The condition never holds, so the call only pauses for the tab switch to settle.
        AppHarness.waitUntil(300) { false }
    }

    /**
     * Which class the "Cashier" fragment is depends on newVersionCharge, so callers cast it to
     * MyFlutterBoostFragment or CashierFragment; the !! fails the test if the tab never added it.
     */
    private fun cashierTab(main: Activity) =
        (main as FragmentActivity).supportFragmentManager.findFragmentByTag("Cashier")!!

    // ---- jobs ----

    /** The Flutter host is set up for this app only once the privacy terms are agreed. */
    @Test
    fun flutterHostStartsOnlyAfterPrivacyConsent() {
        val app = RuntimeEnvironment.getApplication()
        // launch shows the privacy dialog; until it is accepted the engine is either absent (hence
        // the ?.) or bound to another context.
        AppHarness.launch()
        assertTrue(AppHarness.waitUntil { AppHarness.dialog() != null })
        assertNotSame(app, FlutterBoost.instance().engine?.context)
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        // Accepting the terms is what binds the engine to the application context.
        assertSame(app, FlutterBoost.instance().engine.context)
        assertTrue(FlutterBoost.instance().delegate is MyFlutterBoostDelegate)
    }

    /** A workbench tile of Flutter type opens its route, with the village, in the Flutter container. */
    @Test
    fun flutterTileOpensItsRouteInTheContainer() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val page = AppHarness.openWorkTile(main, "应收账单") as MyFlutterBoostActivity
        assertEquals("payorder_receivable_page", page.url)
        // The tile passes the village saved at login as the only route param.
        assertEquals(mapOf("village_id" to SPUtils.getInstance().getString("village_id")), page.urlParams)
        assertEquals("flutter_boost_default_engine", page.cachedEngineId)
        assertTrue(page.uniqueId.isNotEmpty())
        // The container's view shows only the route name as text.
        assertEquals(listOf("payorder_receivable_page"), AppHarness.texts(page.window.decorView))
    }

    /** The repair home's 维修工单 and the workbench's 意见箱 open their Flutter routes. */
    @Test
    fun repairOrdersAndSuggestionBoxTilesOpenTheirRoutes() {
        val repair = AppHarness.loginAs("repair", "维修人员")
        check(AppHarness.waitUntil { AppHarness.layOut(repair); AppHarness.findText(repair.window.decorView, "维修工单") != null })
        var row: View = AppHarness.findText(repair.window.decorView, "维修工单")!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        assertEquals("workorder_listmain_page", (AppHarness.next(repair) as MyFlutterBoostActivity).url)

        // A second fresh install between the two logins keeps the repair session from carrying
        // into the admin one.
        AppHarness.freshInstall()
        val main = AppHarness.loginAs("admin", "物业管理员")
        val box = AppHarness.openWorkTile(main, "意见箱") as MyFlutterBoostActivity
        assertEquals("suggestion_list", box.url)
        assertEquals(mapOf("village_id" to "101"), box.urlParams)
    }

    /** The Flutter page's method calls, answered through the container with what the app saved at login. */
    @Test
    fun methodCallsAnswerWithWhatLoginSaved() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val page = AppHarness.openWorkTile(main, "应收账单") as MyFlutterBoostActivity
        val sp = SPUtils.getInstance()
        val ticket = sp.getString("ticket")
        assertTrue(ticket.isNotEmpty())

        // getBasicParameter answers with one map of device id, ticket and app version, read from
        // what login saved.
        val basic = call(page, "getBasicParameter")
        assertEquals("success", basic.kind)
        assertEquals(mapOf("Device-Id" to sp.getString("deviceId"), "ticket" to ticket, "app_version" to "12200"), basic.value)
        assertTrue(sp.getString("deviceId").isNotEmpty())
        // The property id is stored as an int but answered as a string.
        assertEquals(sp.getInt("property_id").toString(), call(page, "getPropertyId").value)
        assertEquals("1", call(page, "getPropertyId").value)
        assertEquals(sp.getString("village_id"), call(page, "getVillageId").value)
        assertEquals(sp.getInt("login_role").toString(), call(page, "getLoginRole").value)
        assertEquals("2", call(page, "getLoginRole").value)
        assertEquals(ticket, call(page, "getTicket").value)

        // getString reads the SPUtils table named by "table" at "key", so the answer must equal a
        // direct read of the "config" store.
        val version = call(page, "getString", hashMapOf("table" to "config", "key" to "android_version"))
        assertEquals("1.2.2", version.value)
        assertEquals(SPUtils.getInstance("config").getString("android_version"), version.value)
        // The value is returned to the caller and is not shown as a toast.
        assertNotEquals("1.2.2", AppHarness.toastText())
        // arguments without a key, and a method the app does not know, are not implemented
        assertEquals("notImplemented", call(page, "getString", hashMapOf("table" to "config")).kind)
        assertEquals("notImplemented", call(page, "getUserInfo").kind)
    }

    /** After a switch of identity on the home, a Flutter page is told the new role. */
    @Test
    fun flutterPagesGetTheRoleSwitchedTo() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        main.findViewById<View>(R.id.ll_role_select).performClick()
        // Index 1 on the picker's wheel picks the role that the new home then reports; submitting
        // starts that home.
        main.window.decorView.findViewById<WheelView>(R.id.options1).setCurrentItem(1)
        main.window.decorView.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val staff = AppHarness.next(main)
        // The condition never holds; the pause gives the new home time to load before a tile is
        // opened.
        AppHarness.waitUntil(1000) { false }
        val page = AppHarness.openWorkTile(staff, "我的审核") as MyFlutterBoostActivity
        assertEquals("5", call(page, "getLoginRole").value)
    }

    /** With newVersionCharge on for the account, the cashier tab hosts the Flutter cashier page. */
    @Test
    fun newVersionChargeCashierTabHostsTheFlutterCashier() {
        val admin = account("admin")
        // The flag is added to the live account record, so the login response carries it and the
        // app stores it as newVersionCharge.
        admin.addProperty("new_version_charge", true)
        try {
            val main = AppHarness.loginAs("admin", "物业管理员")
            assertTrue(SPUtils.getInstance().getBoolean("newVersionCharge"))
            openTab(main, "收银台")
            val cashier = cashierTab(main) as MyFlutterBoostFragment
            assertTrue(cashier.isVisible)
            assertEquals("manager_cashier_main_page", cashier.url)
            assertEquals(mapOf("village_id" to "101"), cashier.urlParams)
            assertEquals(listOf("manager_cashier_main_page"), AppHarness.texts(cashier.requireView()))
            // the hosted page's calls go through the same channel
            assertEquals("101", call(cashier, "getVillageId").value)
        } finally {
            // The flag lives in three places, the account, SPUtils and MyApplication, and each is
            // reset here.
            admin.remove("new_version_charge")
            SPUtils.getInstance().put("newVersionCharge", false)
            MyApplication.newVersionCharge = false
        }
    }

    /** Without newVersionCharge the tab shows the native cashier; tapping its title opens the Flutter cashier. */
    @Test
    fun nativeCashierTitleOpensTheFlutterCashier() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        openTab(main, "收银台")
        val cashier = cashierTab(main) as CashierFragment
        assertTrue(cashier.isVisible)
        val title = cashier.requireView().findViewById<android.widget.TextView>(R.id.tv_title)
        assertEquals("收银台", title.text.toString())
        title.performClick()
        val page = AppHarness.next(main) as MyFlutterBoostActivity
        assertEquals("manager_cashier_main_page", page.url)
        // Opened from the native title, the page gets no params, unlike the tile, which passes
        // village_id.
        assertEquals(emptyMap<String, Any>(), page.urlParams)
    }
}
