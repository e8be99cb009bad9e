/*
 * Drives the cashier screens end to end under Robolectric, against the backend that AppHarness
 * starts once per test JVM. Each test first writes the records it needs straight into the
 * backend's private JSON state, through reflection. It then logs in as an admin and reaches a
 * screen the way a user does, by taps, typed text and wheel picks. Finally it checks what the
 * screens show and what the backend state holds afterwards. Because that state outlives every
 * test, each test creates its own resident, and ids always continue from the highest one already
 * present.
 */
package com.priderio.wuye

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.contrarywind.view.WheelView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.priderio.wuye.ui.activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Each test runs in its own Robolectric sandbox with a fresh Application. The AppHarness object
 * and its backend belong to the JVM, so the backend's state is the one thing that all the tests in
 * a run share.
 */
@RunWith(RobolectricTestRunner::class)
class CashierTest {

    /**
     * Runs before every test. It clears the utilcodex preferences, the FileProvider root cache and
     * the default EventBus, which would otherwise carry the previous sandbox's objects into this
     * test.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    // ---- helpers: each test keeps to a resident of its own, added to the backend's state ----

    private fun stateArray(name: String): JsonArray {
        // The field is private, so it is opened by reflection. The JsonObject read from it is the
        // backend's live state, not a copy.
        val field = BackendServer::class.java.getDeclaredField("state")
        field.isAccessible = true
        val state = field.get(AppHarness.backend) as JsonObject
        // Adds an empty array under a name the backend has not created yet, so that the first add
        // in a test has somewhere to go.
        if (!state.has(name)) state.add(name, JsonArray())
        // Returns the array stored in the state, so records added to it are seen by the backend's
        // next answer, and by assertions made after the app writes to it.
        return state.getAsJsonArray(name)
    }

    /**
     * Ids are the highest existing value plus one, and 1 on an empty array. With orders 4 and 7
     * present, the next order_id is 8. Since the state persists across tests, ids keep growing
     * during a run.
     */
    private fun nextId(array: String, key: String): Long =
        (stateArray(array).map { it.asJsonObject[key].asLong }.maxOrNull() ?: 0L) + 1

    /**
     * Numbers go in as JSON numbers and everything else as its toString, so 0 and 100 stay numeric
     * while names and times become strings.
     */
    private fun record(vararg fields: Pair<String, Any>) = JsonObject().apply {
        fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /** A resident of village 101 with a unique name and phone; returns pigcms_id. */
    private fun resident(name: String): Long {
        // The id is drawn before the add, so it also makes the phone, user number and address
        // unique. Id 12, for example, gives the phone "137000012" and the user number "T-12".
        val id = nextId("cashier_residents", "pigcms_id")
        stateArray("cashier_residents").add(record("pigcms_id" to id, "village_id" to 101, "name" to name,
            "phone" to "1370000${id}", "usernum" to "T-$id", "address" to "测试楼$id", "type" to 0, "housesize" to 100))
        // Tests search and assert by this id, via pigcms_id in the cashier's intent and in the
        // records.
        return id
    }

    /** An unpaid charge (fee 1: a periodic fee, fee 0: an order line); returns order_id. */
    private fun charge(pigcms: Long, type: String, name: String, money: Double, fee: Int): Long {
        // fee decides which list the charge lands in. In the tests, fee 1 rows show in rv_pay_list
        // and fee 0 rows show in rv_pay_list_order with a delete button.
        val id = nextId("orders", "order_id")
        stateArray("orders").add(record("order_id" to id, "pigcms_id" to pigcms, "village_id" to 101, "type" to type,
            "fee" to fee, "name" to name, "money" to money, "is_paid" to 0, "time" to "2026-12-01", "remarks" to ""))
        // Returned so that tests can look the order up again after the app has paid or deleted it.
        return id
    }

    /** The resident's payment standard 电梯费: 10.00 a cycle. */
    private fun liftFee(pigcms: Long) = stateArray("payment_binds").add(record("bind_id" to nextId("payment_binds", "bind_id"),
        "pigcms_id" to pigcms, "village_id" to 101, "payment_name" to "电梯费", "pay_type" to 1, "pay_type_html" to "单价×周期",
        "pay_money" to "10.00", "price" to "10.00", "metering_mode" to "", "metering_mode_val" to "1",
        "zhouqi_fee" to "1个月", "service_time" to "2026全年", "paid_cycle" to 0))

    /** The resident's payment standard 二次供水费: 0.80 × 100 m² a cycle, one cycle paid. */
    private fun waterSupplyFee(pigcms: Long) = stateArray("payment_binds").add(record("bind_id" to nextId("payment_binds", "bind_id"),
        "pigcms_id" to pigcms, "village_id" to 101, "payment_name" to "二次供水费", "pay_type" to 2, "pay_type_html" to "单价×面积×周期",
        "pay_money" to "0.80", "price" to "0.80", "metering_mode" to "房屋面积", "metering_mode_val" to "100",
        "zhouqi_fee" to "1个月", "service_time" to "2026全年", "paid_cycle" to 1))

    /** A past offline payment of these orders; returns cashier_id. */
    private fun payment(pigcms: Long, orderIds: List<Long>, payTime: String, remarks: String): Long {
        // Takes the cashier_id first, so each paid order can point back to the payment that
        // settled it.
        val id = nextId("cashiers", "cashier_id")
        // Only orders already in the state are marked paid. An id that is not there adds nothing
        // to the sum.
        val orders = stateArray("orders").map { it.asJsonObject }.filter { it["order_id"].asLong in orderIds }
        orders.forEach { it.addProperty("is_paid", 1); it.addProperty("cashier_id", id); it.addProperty("pay_time", payTime) }
        // money and real_money are both the sum of the orders. For the water 12.0 and electricity
        // 33.0 pair, that is 45.0, which the multi-order receipt shows as ￥45.00.
        val money = orders.sumOf { it["money"].asDouble }
        stateArray("cashiers").add(record("cashier_id" to id, "pigcms_id" to pigcms, "village_id" to 101, "money" to money,
            "real_money" to money, "pay_type" to 1, "pay_type_name" to "现金", "is_online" to 0, "paid" to 1,
            "remarks" to remarks, "pay_time" to payTime).apply { add("order_ids", JsonArray().apply { orderIds.forEach { add(it) } }) })
        return id
    }

    /**
     * Null once the backend has deleted the order, which deleteAnOrderLine relies on.
     */
    private fun order(id: Long) = stateArray("orders").map { it.asJsonObject }.firstOrNull { it["order_id"].asLong == id }

    /**
     * Lays the activity out on every poll, because lists and grids create their rows only when
     * laid out. The root is a lambda so a fragment's view can be looked up again on each poll.
     */
    private fun shows(activity: Activity, text: String, root: () -> View = { activity.window.decorView }): Boolean =
        AppHarness.waitUntil { AppHarness.layOut(activity); AppHarness.findText(root(), text) != null }

    private fun waitForText(activity: Activity, text: String, root: () -> View = { activity.window.decorView }) {
        // On a timeout, the failure message lists every visible text under the root, to show what
        // the screen held instead.
        check(shows(activity, text, root)) { "no $text in " + AppHarness.texts(root()) }
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppHarness.texts(it).contains(text) }

    /** Builds the activity [from] started last, keeping its controller (to pause and resume it). */
    private fun open(from: Activity): ActivityController<out Activity> {
        // nextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be opened only once.
        val intent: Intent = shadowOf(from).nextStartedActivity!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() runs create, start, post-create, resume and visible. The controller is returned
        // so tests can pause and resume the activity later.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** A view showing [text] inside one of the lists (RecyclerViews) under [root]. */
    private fun inList(root: View, text: String): View? {
        // findText is only applied inside RecyclerViews, so a header or title showing the same
        // text outside a list is never matched.
        if (root is RecyclerView) return AppHarness.findText(root, text)
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) inList(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the list row (RecyclerView item) showing [text] and builds what it starts. */
    private fun tapRow(activity: Activity, text: String): Activity {
        check(AppHarness.waitUntil { AppHarness.layOut(activity); inList(activity.window.decorView, text) != null }) {
            "no row $text in " + AppHarness.texts(activity.window.decorView)
        }
        // The match is a TextView inside a row. The loop climbs to the view the RecyclerView holds
        // directly, the item view, and clicks that.
        var v: View = inList(activity.window.decorView, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        // Lets the click's work and any backend answer run before the started activity is read.
        AppHarness.waitUntil(300) { false }
        // Fails with a null-assertion error if the tap started nothing.
        return open(activity).get()
    }

    /** Picks [item] in the bottom wheel picker open over [activity] and confirms it with [confirm]. */
    private fun pick(activity: Activity, item: Int, confirm: Int) {
        // options1 is searched under the window's decor view, where the test expects the bottom
        // picker to be attached. The item index is zero-based.
        val wheel = activity.window.decorView.findViewById<WheelView>(R.id.options1)
        wheel.setCurrentItem(item)
        // The confirm button's id differs between screens, btnSubmit on the pay screen and tv_sure
        // on the add-charge screen, so the caller passes it.
        activity.window.decorView.findViewById<View>(confirm).performClick()
    }

    /**
     * From the app's start: admin → MainActivity → tab 收银台 (a search for [nobody] first, if given:
     * 暂无数据) → search [key] → each of [names] shows → tap the first → the resident's cashier.
     */
    private fun openResident(key: String, vararg names: String, nobody: String? = null): ActivityController<out Activity> {
        // Each call starts from the launcher and logs in again, so every test begins with its own
        // MainActivity.
        val main = AppHarness.loginAs("admin", "物业管理员")
        assertTrue(main is MainActivity)
        val tabs = main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tab_layout)
        val titles = (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
        var tab: View = tabs.getTitleView(titles.indexOf("收银台"))
        // The title view may not carry the click listener, so the loop climbs to the nearest
        // ancestor that does.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        AppHarness.waitUntil(300) { false }
        // Looked up afresh on each call, because the fragment's view may be recreated. The
        // "Cashier" tag is the one the tab shows.
        val cashier = { (main as FragmentActivity).supportFragmentManager.findFragmentByTag("Cashier")!!.requireView() }
        assertEquals("收银台", cashier().findViewById<TextView>(R.id.tv_title).text.toString())
        val search = { k: String -> cashier().findViewById<EditText>(R.id.et_search_key).setText(k); cashier().findViewById<View>(R.id.tv_search).performClick() }
        if (nobody != null) {
            search(nobody)
            // The optional search for nobody shows that an empty result reads "暂无数据" before the
            // real search runs.
            waitForText(main, "暂无数据", cashier)
        }
        search(key)
        val grid0 = { cashier().findViewById<View>(R.id.gv_owner) }
        names.forEach { waitForText(main, it, grid0) }
        // Taps the first name given. The grid's adapter position is the child index plus
        // firstVisiblePosition: child 0 of a grid scrolled to position 4 is position 4.
        var cell: View = AppHarness.findText(grid0(), names[0])!!
        while (cell.parent !is GridView) cell = cell.parent as View
        val grid = cell.parent as GridView
        val position = grid.indexOfChild(cell) + grid.firstVisiblePosition
        grid.performItemClick(cell, position, grid.adapter.getItemId(position))
        val controller = open(main)
        // The resident's cashier is returned as a controller, so tests can pause and resume it
        // with comeBack.
        assertTrue(controller.get() is CashierActivity)
        return controller
    }

    /**
     * Matched by fragment type rather than by tag, and requires the fragment to have a view.
     */
    private fun overdue(cashier: Activity): View = (cashier as FragmentActivity).supportFragmentManager.fragments
        .first { it is com.priderio.wuye.ui.fragment.OverdueBillFragment }.requireView()

    /**
     * The text includes its label and currency sign, as in "合计：￥50.50".
     */
    private fun total(cashier: Activity) = cashier.findViewById<TextView>(R.id.tv_total).text.toString()

    /** Leaves [cashier] for a screen it opened and comes back to it once that screen is done. */
    private fun comeBack(cashier: ActivityController<out Activity>) {
        // A pause followed by a resume is what the cashier sees when a screen it started closes.
        // The wait lets any reload it starts reach the backend and come back.
        cashier.pause().resume()
        AppHarness.waitUntil(500) { false }
    }

    // ---- jobs ----

    /** A search key finds the village's residents (after one that found nobody); tapping one opens their cashier. */
    @Test
    fun findAResident() {
        // Only the first resident's id is kept; the second exists so that the search has two
        // matches.
        val first = resident("查找甲")
        resident("查找乙")
        val cashier = openResident("查找", "查找甲", "查找乙", nobody = "查无此人").get()
        // The tapped grid cell hands its resident to the cashier through the "pigcms_id" extra, 0
        // when it is missing.
        assertEquals(first, cashier.intent.getLongExtra("pigcms_id", 0))
        waitForText(cashier, "T-$first")
        val shown = AppHarness.texts(cashier.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("欠费", "历史缴费", "查找甲", "1370000$first", "测试楼$first")))
    }

    /**
     * Tick the fees and an order line (the total follows) → 收款 → 线下支付 with a way →
     * paid: the paid items leave the arrears and the payment shows in 历史缴费.
     */
    @Test
    fun collectArrears() {
        // Four charges are ticked and one is left, so the test can show that only the ticked ones
        // get paid.
        val id = resident("收款甲")
        val water1 = charge(id, "water", "水费", 30.0, 1)
        val water2 = charge(id, "water", "水费", 20.5, 1)
        val electric = charge(id, "electric", "电费", 60.0, 1)
        val line = charge(id, "custom", "装修押金", 100.0, 0)
        val left = charge(id, "custom", "门禁卡工本费", 15.0, 0)
        val controller = openResident("收款甲", "收款甲")
        val cashier = controller.get()
        waitForText(cashier, "装修押金")
        val payList = cashier.findViewById<RecyclerView>(R.id.rv_pay_list)
        val orderList = cashier.findViewById<RecyclerView>(R.id.rv_pay_list_order)
        row(payList, "水费").findViewById<View>(R.id.ll_check).performClick()
        // The two water rows share a name, and row() returns the first visible row with that text.
        // The total 30.0 + 20.5 = 50.50 shows that one tick covered both water charges.
        assertEquals("合计：￥50.50", total(cashier))
        row(payList, "电费").findViewById<View>(R.id.ll_check).performClick()
        row(orderList, "装修押金").findViewById<View>(R.id.ll_check).performClick()
        assertEquals("合计：￥210.50", total(cashier))
        cashier.findViewById<View>(R.id.tv_collect_money).performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(cashier).peekNextStartedActivity() != null })

        val pay = open(cashier).get()
        assertTrue(pay is PayActivity)
        waitForText(pay, "￥210.50")
        assertEquals("收款甲", pay.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("210.50", pay.findViewById<EditText>(R.id.et_actual_money).text.toString())
        // A partial amount: 210 is collected against a due of 210.50, and below both figures are
        // checked in the saved payment.
        pay.findViewById<EditText>(R.id.et_actual_money).setText("210")
        pay.findViewById<View>(R.id.rl_collect_money_way).performClick()
        pick(pay, 1, R.id.btnSubmit)
        assertEquals("线下支付", pay.findViewById<TextView>(R.id.tv_way).text.toString())
        pay.findViewById<View>(R.id.btn_save).performClick()
        // With the collecting way chosen but no payment way yet, saving is refused with a toast.
        assertEquals("请先选择支付方式", AppHarness.toastText())
        pay.findViewById<View>(R.id.rl_payment_way).performClick()
        // The payment-way wheel fills after a backend answer, so the test waits until it holds two
        // items before picking the second.
        assertTrue(AppHarness.waitUntil { pay.window.decorView.findViewById<WheelView>(R.id.options1)?.itemsCount == 2 })
        pick(pay, 1, R.id.btnSubmit)
        assertEquals("银行转账", pay.findViewById<TextView>(R.id.tv_pay_way).text.toString())
        pay.findViewById<EditText>(R.id.et_remarks).setText("现场收款")
        pay.findViewById<View>(R.id.btn_save).performClick()
        // The pay screen finishes only after a successful save, so after this the backend state
        // already holds the payment.
        assertTrue(AppHarness.waitUntil { pay.isFinishing })

        // All four ticked charges are paid and the untouched one stays due.
        listOf(water1, water2, electric, line).forEach { assertEquals(1, order(it)!!["is_paid"].asInt) }
        assertEquals(0, order(left)!!["is_paid"].asInt)
        val paid = stateArray("cashiers").map { it.asJsonObject }.last()
        assertEquals("银行转账", paid["pay_type_name"].asString)
        assertEquals("现场收款", paid["remarks"].asString)
        // real_money is the typed 210, while money keeps the ticked total of 210.5.
        assertEquals(210.0, paid["real_money"].asDouble, 0.001)
        assertEquals(210.5, paid["money"].asDouble, 0.001)

        // Returns to the cashier, which must drop the paid rows and the ticks it had.
        comeBack(controller)
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(cashier); AppHarness.findText(overdue(cashier), "装修押金") == null })
        val shown = AppHarness.texts(overdue(cashier))
        assertTrue(shown.toString(), shown.contains("门禁卡工本费") && !shown.contains("水费") && !shown.contains("电费"))
        assertEquals("合计：￥0.00", total(cashier))
        // Page 1 of the view pager is the payment history.
        cashier.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        waitForText(cashier, "银行转账")
        // A payment's items show as their names joined with "、" in order, one name per order, so
        // the two water charges appear twice.
        assertTrue(AppHarness.texts(cashier.window.decorView).contains("水费、水费、电费、装修押金"))
    }

    /** No amount and no way: 请输入实收金额, 请先选择收款方式; then 扫码支付 shows the payment QR. */
    @Test
    fun collectWithoutAmountOrWayIsRefusedAndScanPaymentShowsTheQr() {
        // The charge is due, and it is only ever paid in this test by a scan the payer never
        // makes.
        val id = resident("扫码甲")
        val gas = charge(id, "gas", "燃气费", 45.0, 1)
        val cashier = openResident("扫码甲", "扫码甲").get()
        waitForText(cashier, "燃气费")
        cashier.findViewById<View>(R.id.tv_collect_money).performClick()
        // Collecting with nothing ticked is refused before any screen opens.
        assertEquals("请先选择缴费金额", AppHarness.toastText())
        row(cashier.findViewById(R.id.rv_pay_list), "燃气费").findViewById<View>(R.id.ll_check).performClick()
        assertEquals("合计：￥45.00", total(cashier))
        cashier.findViewById<View>(R.id.tv_collect_money).performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(cashier).peekNextStartedActivity() != null })
        val pay = open(cashier).get()
        assertTrue(AppHarness.waitUntil { pay.findViewById<EditText>(R.id.et_actual_money).text.toString() == "45.00" })

        // Clears the amount field, so the first save fails on the amount check and the second on
        // the way check.
        pay.findViewById<View>(R.id.iv_clear).performClick()
        pay.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请输入实收金额", AppHarness.toastText())
        pay.findViewById<EditText>(R.id.et_actual_money).setText("45")
        pay.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请先选择收款方式", AppHarness.toastText())
        // Counted after both refusals, so the next assertion shows that the scan save adds exactly
        // one payment.
        val cashiers = stateArray("cashiers").size()
        assertEquals(0, order(gas)!!["is_paid"].asInt)

        pay.findViewById<View>(R.id.rl_collect_money_way).performClick()
        pick(pay, 0, R.id.btnSubmit)
        // Picking the scan way hides the payment-way row, so this save needs no payment way.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.rl_payment_way).visibility)
        pay.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { stateArray("cashiers").size() == cashiers + 1 })
        // Read again on every call, since the QR popup appears only after the save.
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        assertTrue(AppHarness.waitUntil { popup()?.isShowing == true })
        assertNotNull(popup()!!.contentView.findViewById<View>(R.id.iv_qr_code))
        // the payment QR loads from the stand-in
        assertTrue(AppHarness.waitUntil { popup()!!.contentView.findViewById<android.widget.ImageView>(R.id.iv_qr_code).drawable != null })
        // Unlike an offline payment, a scan payment leaves the pay screen open while its QR is
        // shown.
        assertFalse(pay.isFinishing)
        val bill = stateArray("cashiers").map { it.asJsonObject }.last()
        assertEquals("扫码支付", bill["pay_type_name"].asString)
        // The new bill has no pay time yet and holds "0" instead.
        assertEquals("0", bill["pay_time"].asString)
        // the payer has not paid yet: the gas fee stays due
        assertEquals(0, order(gas)!!["is_paid"].asInt)
    }

    /**
     * Fees ticked → 收款 → the pay screen left without paying: back on the arrears they are ticked
     * again; one unticked and back once more, the total is that of the rows ticked again.
     */
    @Test
    fun feesTickedAgainAfterThePayScreenKeepTheirTotal() {
        // Charges are added without keeping their ids; this test only looks at ticks and totals.
        val id = resident("返回甲")
        charge(id, "water", "水费", 30.0, 1)
        charge(id, "electric", "电费", 60.0, 1)
        val controller = openResident("返回甲", "返回甲")
        val cashier = controller.get()
        waitForText(cashier, "电费")
        val payList = cashier.findViewById<RecyclerView>(R.id.rv_pay_list)
        listOf("水费", "电费").forEach { row(payList, it).findViewById<View>(R.id.ll_check).performClick() }
        // 30.00 + 60.00.
        assertEquals("合计：￥90.00", total(cashier))
        cashier.findViewById<View>(R.id.tv_collect_money).performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(cashier).peekNextStartedActivity() != null })
        val pay = open(cashier)
        waitForText(pay.get(), "￥90.00")
        // Pausing the pay screen without saving stands for leaving it unpaid.
        pay.pause()
        comeBack(controller)
        // Lays the cashier out before reading the rows, so they exist. A row counts as ticked when
        // its iv_check is selected.
        val ticked = { AppHarness.layOut(cashier); listOf("水费", "电费").filter { row(payList, it).findViewById<View>(R.id.iv_check).isSelected } }
        assertEquals(listOf("水费", "电费"), ticked())
        assertEquals("合计：￥90.00", total(cashier))
        row(payList, "水费").findViewById<View>(R.id.ll_check).performClick()
        // Unticking water leaves electricity alone: 90.00 − 30.00 = 60.00.
        assertEquals("合计：￥60.00", total(cashier))
        comeBack(controller)
        assertEquals(listOf("水费", "电费"), ticked())
        // After a second return both rows are ticked again and the total is back to 90.00,
        // whatever was ticked when the cashier was left.
        assertEquals("合计：￥90.00", total(cashier))
    }

    /**
     * Fees ticked and unticked again leave nothing to collect (请先选择缴费金额); with 全选
     * ticked, the list reloaded after a deletion keeps the total of all rows left.
     */
    @Test
    fun untickedFeesAndSelectAllAfterAReload() {
        val id = resident("全选甲")
        // Small amounts make the 全选 total 0.1 + 0.2 + 5.0 = 5.30, and 0.30 once the order line is
        // gone.
        charge(id, "water", "水费", 0.1, 1)
        charge(id, "electric", "电费", 0.2, 1)
        charge(id, "custom", "临时搬运费", 5.0, 0)
        val cashier = openResident("全选甲", "全选甲").get()
        waitForText(cashier, "临时搬运费")
        val payList = cashier.findViewById<RecyclerView>(R.id.rv_pay_list)
        // Each row is tapped twice, and every tap toggles it, so both end unticked.
        listOf("水费", "电费", "水费", "电费").forEach { row(payList, it).findViewById<View>(R.id.ll_check).performClick() }
        assertEquals("合计：￥0.00", total(cashier))
        cashier.findViewById<View>(R.id.tv_collect_money).performClick()
        // A total of zero counts as nothing ticked.
        assertEquals("请先选择缴费金额", AppHarness.toastText())

        (cashier.findViewById<View>(R.id.tv_total).parent as View).findViewById<View>(R.id.iv_check).performClick()
        // 全选 ticks both fee rows and the order line.
        assertEquals("合计：￥5.30", total(cashier))
        row(cashier.findViewById(R.id.rv_pay_list_order), "临时搬运费").findViewById<View>(R.id.tv_delete).performClick()
        // The delete button asks first, and only the dialog's OK sends the deletion.
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(cashier); AppHarness.findText(overdue(cashier), "临时搬运费") == null })
        // After the reload 全选 still covers every row left, the two fees: 0.30.
        assertEquals("合计：￥0.30", total(cashier))
    }

    /** Deleting an unpaid order line (after confirming) reloads the list without it. */
    @Test
    fun deleteAnOrderLine() {
        // The second line must survive the deletion of the first.
        val id = resident("删除甲")
        val gone = charge(id, "custom", "临时搬运费", 80.0, 0)
        charge(id, "custom", "门禁卡工本费", 20.0, 0)
        val cashier = openResident("删除甲", "删除甲").get()
        waitForText(cashier, "临时搬运费")
        val orderList = cashier.findViewById<RecyclerView>(R.id.rv_pay_list_order)
        row(orderList, "临时搬运费").findViewById<View>(R.id.tv_delete).performClick()
        val dialog = AppHarness.dialog()!!
        // The confirmation dialog is shown before anything is deleted.
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("是否删除？"))
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(cashier); AppHarness.findText(overdue(cashier), "临时搬运费") == null })
        assertTrue(AppHarness.texts(overdue(cashier)).contains("门禁卡工本费"))
        // The backend removed the order rather than marking it.
        assertEquals(null, order(gone))
    }

    /** 添加费用 → custom_payment for 3 cycles (amount computed) with remarks → the charge appears in the arrears. */
    @Test
    fun addACharge() {
        // With one payment standard the way wheel holds three entries, and the standard is the
        // last, at index 2.
        val id = resident("加费甲")
        waterSupplyFee(id)
        val controller = openResident("加费甲", "加费甲")
        val cashier = controller.get()
        cashier.findViewById<View>(R.id.tv_right).performClick()
        val add = open(cashier).get()
        assertTrue(add is AddPayActivity)
        // The add screen opens on 物业费, and the test waits for that default before changing it.
        assertTrue(AppHarness.waitUntil { add.findViewById<TextView>(R.id.tv_way).text.toString() == "物业费" })
        add.findViewById<View>(R.id.rl_way).performClick()
        assertEquals(3, add.window.decorView.findViewById<WheelView>(R.id.options1).itemsCount)
        pick(add, 2, R.id.tv_sure)
        assertEquals("二次供水费", add.findViewById<TextView>(R.id.tv_way).text.toString())
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.ll_custom).visibility)
        // The standard's metering shows as the house size 100 from its metering_mode_val.
        assertTrue(AppHarness.texts(add.findViewById(R.id.ll_pay_info)).contains("房屋面积：100"))
        add.findViewById<EditText>(R.id.et_pay_cycle).setText("3")
        // 0.80 a unit × 100 m² × 3 cycles = 240.00, worked out as soon as the cycle is typed.
        assertEquals("￥240.00", add.findViewById<TextView>(R.id.tv_payment).text.toString())
        add.findViewById<EditText>(R.id.et_remarks).setText("补缴")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        // The added charge is the newest order in the state.
        val added = stateArray("orders").map { it.asJsonObject }.last()
        assertEquals(id, added["pigcms_id"].asLong)
        assertEquals(240.0, added["money"].asDouble, 0.001)
        assertEquals("补缴", added["remarks"].asString)
        comeBack(controller)
        // The lookup is limited to the arrears fragment, since the same name could show elsewhere.
        waitForText(cashier, "二次供水费") { overdue(cashier) }
    }

    /** Type property: pick a cycle with its discount in the popup → the property fee for it is charged. */
    @Test
    fun addAPropertyCharge() {
        // This resident has no payment standards, so only the property fee is used.
        val id = resident("物业甲")
        val controller = openResident("物业甲", "物业甲")
        val cashier = controller.get()
        cashier.findViewById<View>(R.id.tv_right).performClick()
        val add = open(cashier).get()
        assertTrue(AppHarness.waitUntil { add.findViewById<TextView>(R.id.tv_way).text.toString() == "物业费" })
        add.findViewById<View>(R.id.btn_save).performClick()
        // A property charge needs a cycle before it can be saved.
        assertEquals("请选择周期", AppHarness.toastText())
        add.findViewById<View>(R.id.tv_choose_cycle).performClick()
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        assertTrue(AppHarness.waitUntil { popup()?.isShowing == true })
        val content = popup()!!.contentView
        val list = content.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(AppHarness.waitUntil {
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            content.layout(0, 0, 1080, content.measuredHeight)
            // Measures and lays out the popup's content on each poll until its list has created
            // its three cycle rows.
            list.childCount == 3
        })
        // 2.50 a square metre × 100 m² × 6 months × 0.95
        row(list, "￥1,425.00").performClick()
        content.findViewById<View>(R.id.btn_sure).performClick()
        // The cycle label pairs the months with the discount picked.
        assertEquals("6个月(九五折)", add.findViewById<TextView>(R.id.tv_choose_cycle).text.toString())
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        val added = stateArray("orders").map { it.asJsonObject }.last()
        assertEquals(id, added["pigcms_id"].asLong)
        // The saved money matches the row picked, 1,425.00.
        assertEquals(1425.0, added["money"].asDouble, 0.001)
        comeBack(controller)
        // The arrears show the property charge under its name joined to the cycle.
        waitForText(cashier, "物业费6个月") { overdue(cashier) }
    }

    /** Cycle limit: more than 10 cycles → 最大周期为10, and the charge is not added. */
    @Test
    fun moreThanTenCyclesAreRefused() {
        val id = resident("周期甲")
        liftFee(id)
        val cashier = openResident("周期甲", "周期甲").get()
        cashier.findViewById<View>(R.id.tv_right).performClick()
        val add = open(cashier).get()
        // Waits for any way label at all, since only the picked standard matters here.
        assertTrue(AppHarness.waitUntil { add.findViewById<TextView>(R.id.tv_way).text.isNotEmpty() })
        add.findViewById<View>(R.id.rl_way).performClick()
        // Index 2 is the lift-fee standard, the only one this resident has.
        pick(add, 2, R.id.tv_sure)
        val orders = stateArray("orders").size()
        add.findViewById<EditText>(R.id.et_pay_cycle).setText("11")
        // The limit is checked while typing: 11 raises the toast at once.
        assertEquals("最大周期为10", AppHarness.toastText())
        add.findViewById<View>(R.id.btn_save).performClick()
        AppHarness.waitUntil(1000) { false }
        // Saving shows the same toast again, the screen stays open and no order is added.
        assertEquals("最大周期为10", AppHarness.toastText())
        assertFalse(add.isFinishing)
        assertEquals(orders, stateArray("orders").size())
    }

    /** A cycle typed for one payment standard, then another picked: its total (money × cycle) is shown and saved. */
    @Test
    fun switchingThePaymentStandardRecomputesTheTotal() {
        val id = resident("切换甲")
        liftFee(id)
        waterSupplyFee(id)
        val cashier = openResident("切换甲", "切换甲").get()
        cashier.findViewById<View>(R.id.tv_right).performClick()
        val add = open(cashier).get()
        assertTrue(AppHarness.waitUntil { add.findViewById<TextView>(R.id.tv_way).text.toString() == "物业费" })
        add.findViewById<View>(R.id.rl_way).performClick()
        pick(add, 2, R.id.tv_sure)
        add.findViewById<EditText>(R.id.et_pay_cycle).setText("3")
        // The lift fee: 10.00 × 3 cycles = 30.00.
        assertEquals("￥30.00", add.findViewById<TextView>(R.id.tv_payment).text.toString())
        add.findViewById<View>(R.id.rl_way).performClick()
        // With two standards, the one added second sits at index 3.
        pick(add, 3, R.id.tv_sure)
        assertEquals("二次供水费", add.findViewById<TextView>(R.id.tv_way).text.toString())
        // The cycle typed earlier is kept and applied to the new standard: 0.80 × 100 × 3 =
        // 240.00.
        assertEquals("￥240.00", add.findViewById<TextView>(R.id.tv_payment).text.toString())
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })
        val added = stateArray("orders").map { it.asJsonObject }.last()
        assertEquals("二次供水费", added["name"].asString)
        // The saved order carries the standard picked last, not the first.
        assertEquals(240.0, added["money"].asDouble, 0.001)
    }

    /** 历史缴费 lists the payments; a one-order payment opens its receipt, a several-order one the cashier receipt. */
    @Test
    fun paymentHistoryAndReceipts() {
        val id = resident("历史甲")
        // A payment covering one order, whose cashier_id is kept to check the receipt it opens.
        val single = payment(id, listOf(charge(id, "park", "停车费", 150.0, 1)), "2026-11-02 10:00", "")
        // A payment covering two orders with remarks, which opens the multi-order receipt.
        payment(id, listOf(charge(id, "water", "水费", 12.0, 1), charge(id, "electric", "电费", 33.0, 1)), "2026-12-02 10:00", "月度水电")
        val cashier = openResident("历史甲", "历史甲").get()
        cashier.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        // The two-order payment shows its names joined, as in collectArrears.
        waitForText(cashier, "水费、电费")
        assertTrue(AppHarness.texts(cashier.window.decorView).containsAll(listOf("停车费", "2026-12-02 10:00", "2026-11-02 10:00")))

        val receipt = tapRow(cashier, "停车费")
        assertTrue(receipt is OrderDetailSingleActivity)
        // The single receipt is opened for the payment's cashier_id, passed as the "cashier_id"
        // extra.
        assertEquals(single, receipt.intent.getLongExtra("cashier_id", 0))
        waitForText(receipt, "支付方式")
        assertTrue(AppHarness.texts(receipt.window.decorView).containsAll(listOf("缴费项目", "停车费", "现金", "实收")))

        val multi = tapRow(cashier, "水费、电费")
        assertTrue(multi is OrderDetailMultiActivity)
        waitForText(multi, "月度水电")
        // ￥45.00 is the two orders' sum, 12.00 + 33.00.
        assertTrue(AppHarness.texts(multi.window.decorView).containsAll(listOf("现金", "水费", "电费", "￥45.00")))
    }

    /** 收银账单 → the second page → search by phone → the payer's bill alone → its receipt. */
    @Test
    fun allCashierBills() {
        val id = resident("账单甲")
        payment(id, listOf(charge(id, "property", "物业费", 600.0, 1)), "2026-12-03 09:00", "全年物业")
        val other = resident("账单乙")
        // Ten one-order payments for another resident, so the bills list surely runs past a first
        // page of ten however much earlier tests left.
        repeat(10) { payment(other, listOf(charge(other, "water", "水费", 10.0, 1)), "2026-12-02 09:00", "") }
        val main = AppHarness.loginAs("admin", "物业管理员")
        val bills = AppHarness.openWorkTile(main, "收银账单")!!
        assertTrue(bills is CashierBillActivity)
        // more than a page of 10: the second page is pulled up, and the search then shows only its match
        val list = bills.findViewById<RecyclerView>(R.id.common_recyclerView)
        // The first load holds exactly one page of ten.
        assertTrue(AppHarness.waitUntil { list.adapter?.itemCount == 10 })
        AppHarness.pullUp(bills)
        // Pulling up loads at least one more row.
        assertTrue(AppHarness.waitUntil { list.adapter!!.itemCount > 10 })
        // The phone is unique to this resident, so the search must narrow the list to one bill.
        bills.findViewById<EditText>(R.id.et_search_key).setText("1370000$id")
        bills.findViewById<View>(R.id.tv_search).performClick()
        // Counted in the adapter's data rather than on screen, so rows not laid out still count.
        assertTrue(AppHarness.waitUntil { (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>?)?.data?.size == 1 })
        waitForText(bills, "业主姓名：账单甲")
        assertTrue(AppHarness.texts(list).containsAll(listOf("支付方式：现金", "备　　注：全年物业", "支付时间：2026-12-03 09:00")))
        // A one-order bill opens the single receipt, which shows the payment's remarks.
        val receipt = tapRow(bills, "业主姓名：账单甲")
        assertTrue(receipt is OrderDetailSingleActivity)
        waitForText(receipt, "全年物业")
    }

    /** 未缴账单 → search by name → the resident's arrears and the totals by fee type → the per-resident breakdown. */
    @Test
    fun unpaidBills() {
        val id = resident("未缴甲")
        charge(id, "water", "水费", 18.0, 1)
        charge(id, "property", "物业费", 250.0, 1)
        // A fee-0 line, counted under its own group in the totals by fee type.
        charge(id, "custom", "装修押金", 500.0, 0)
        val main = AppHarness.loginAs("admin", "物业管理员")
        val bills = AppHarness.openWorkTile(main, "未缴账单")!!
        assertTrue(bills is NoPayBillActivity)
        bills.findViewById<EditText>(R.id.et_search_key).setText("未缴甲")
        bills.findViewById<View>(R.id.tv_search).performClick()
        // 18.00 + 250.00 + 500.00 = 768.00 across both kinds of charge.
        waitForText(bills, "合计：￥768.00")
        assertTrue(AppHarness.texts(bills.window.decorView).containsAll(listOf("未缴甲", "业主", "联系方式：1370000$id")))
        // Tapping ll_tip opens the totals by fee type in ll_pay_detail.
        bills.findViewById<View>(R.id.ll_tip).performClick()
        val detail = AppHarness.texts(bills.findViewById(R.id.ll_pay_detail))
        // "￥0.00" stands for a fee type this resident owes nothing for.
        assertTrue(detail.toString(), detail.containsAll(listOf("水费", "￥18.00", "物业费", "￥250.00", "自定义缴费", "￥500.00", "￥0.00")))

        // The resident's row opens the breakdown, which repeats each amount owed.
        val breakdown = tapRow(bills, "未缴甲")
        assertTrue(breakdown is NoPayBillDetailActivity)
        waitForText(breakdown, "物业费")
        assertTrue(AppHarness.texts(breakdown.window.decorView).containsAll(listOf("水费", "￥18.00", "￥250.00", "自定义缴费", "￥500.00")))
    }
}
