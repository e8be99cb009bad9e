/*
 * Drives the deposit screens under Robolectric against AppHarness's backend. Each test starts from
 * a fresh install, logs in as the property admin and opens the 押金管理 tile, then reaches rows
 * through each tab fragment's search box. The helpers at the end wait until a condition on the
 * visible rows holds, laying the activity out again on every try, because list loads answer
 * asynchronously. search retypes its key when a late reload overwrites the results. Screens chain
 * by casting what AppHarness.next returns. The two paging tests grow the backend's deposit array
 * and put it back in finally.
 */
package com.priderio.wuye

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.priderio.wuye.ui.activity.AddRefundActivity
import com.priderio.wuye.ui.activity.DepositRefundActivity
import com.priderio.wuye.ui.activity.RefundActivity
import com.priderio.wuye.ui.activity.RefundDetailActivity
import com.priderio.wuye.ui.activity.SelectRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Deposits, as 物业管理员 from the workbench tile 押金管理. Each test works on its own
 * owner's deposit (seed/deposit.json), found through the list's search box.
 */
@RunWith(RobolectricTestRunner::class)
class DepositTest {

    /**
     * Runs before each test, so every test begins from AppHarness.freshInstall rather than from
     * another test's changes.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun recordADepositForAPickedRoomAndItShowsUnderPaidNotRefunded() {
        val deposits = openDeposits()
        AppHarness.findText(deposits.window.decorView, "添加押金")!!.performClick()
        val add = AppHarness.next(deposits) as AddRefundActivity

        // With every field still empty, the room is the check that answers, with a toast, and the
        // screen stays open.
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请选择房间", AppHarness.toastText())

        // the room picker: search an owner (one the parking group keeps), tap the room
        add.findViewById<View>(R.id.include_room_name).performClick()
        val select = AppHarness.next(add) as SelectRoomActivity
        // Waits for at least six rows before checking which owners the picker lists and which it
        // leaves out.
        val all = roomRows(select) { it.size >= 6 }
        assertTrue(all.any { AppHarness.texts(it).contains("陈志强") })
        assertFalse(all.any { AppHarness.texts(it).contains("孙美玲") })   // another village
        type(select.window.decorView, "林海峰")
        val found = roomRows(select) { it.size == 1 }
        // A matching row carries the owner's name, phone number and full room address.
        assertTrue(AppHarness.texts(found[0]).containsAll(listOf("林海峰", "13700006001", "翠苑一区5栋1单元101")))
        found[0].performClick()
        assertTrue(select.isFinishing)
        // Robolectric does not route activity results by itself. Handing the picker's result code
        // and intent to the add screen runs its result handling as a real return would.
        shadowOf(add).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // The room field shows the address without its village prefix, and the owner field is
        // filled from the same pick.
        assertEquals("5栋1单元101", choice(add, R.id.include_room_name))
        assertEquals("林海峰", choice(add, R.id.include_owner))

        // the pay method comes from getPay, picked in the wheel
        add.findViewById<View>(R.id.include_pay_way).performClick()
        // Waits until the wheel's confirm button is in the add screen's window, since the pay
        // methods are fetched first. Tapping it takes the wheel's current entry.
        assertTrue(AppHarness.waitUntil { add.window.decorView.findViewById<View>(R.id.btn_submit) != null })
        add.window.decorView.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("现金", choice(add, R.id.include_pay_way))

        value(add, R.id.include_pay_project).setText("钥匙押金")
        value(add, R.id.include_pay_money).setText("300")
        // Typed as 288.5, the amount is shown later with two decimals as ￥288.50.
        value(add, R.id.include_actual_money).setText("288.5")
        add.findViewById<EditText>(R.id.et_remarks).setText("两把钥匙")
        add.findViewById<View>(R.id.btn_save).performClick()
        // The save is asynchronous, so the test waits for the screen to finish rather than
        // checking right after the tap.
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        // The owner search may list more than one deposit, so the new row is picked by its amount
        // rather than by position.
        val rows = search(deposits, 0, "林海峰") { r -> r.any { AppHarness.texts(it).contains("￥288.50") } }
        val row = rows.first { AppHarness.texts(it).contains("￥288.50") }
        row.performClick()
        val detail = AppHarness.next(deposits) as RefundDetailActivity
        assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("钥匙押金") })
        val texts = AppHarness.texts(detail.window.decorView)
        assertTrue(texts.containsAll(listOf("未退款", "￥300.00", "现金", "李管理", "两把钥匙")))
        // include_refund holds the balance still refundable: 288.50 paid less nothing refunded is
        // ￥288.50, so it follows the actual amount, not the 300 payable.
        assertEquals("￥288.50", rowValue(detail, R.id.include_refund))
    }

    @Test
    fun browseBothTabsSearchAndOpenARefundedDeposit() {
        val deposits = openDeposits()
        val tabs = deposits.findViewById<com.google.android.material.tabs.TabLayout>(R.id.mTabLayout)
        // Index 0 is 已付未退 and index 1 is 已退款. These are the indexes every helper call below
        // passes.
        assertEquals(listOf("已付未退", "已退款"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Waiting for a known row first makes sure the page has arrived. An empty list would pass
        // the negative checks that follow.
        val unpaid = rows(deposits, 0) { r -> r.any { AppHarness.texts(it).contains("陈志强") } }.map { AppHarness.texts(it) }
        assertFalse(unpaid.any { it.contains("吴建国") })   // refunded
        assertFalse(unpaid.any { it.contains("孙美玲") })   // another village
        val chen = unpaid.first { it.contains("陈志强") }
        // Amounts carry a thousands separator, and an unrefunded row shows its own 退款 button.
        assertTrue(chen.containsAll(listOf("￥2,000.00", "翠苑一区1栋1单元101", "2026-10-08 09:30:00", "退款")))
        // newest first
        val names = unpaid.map { it[0] }
        // Each row's first text is the owner's name. The range check also fails when the newer
        // owner is missing (index -1) or listed after the older one.
        assertTrue(names.indexOf("冯晓燕") in 0 until names.indexOf("陈志强"))

        // A phone number works as a search key too, narrowing tab 0 to a single row.
        search(deposits, 0, "13900001001") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("陈志强") }

        deposits.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val refunded = search(deposits, 1, "吴建国") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("吴建国") }
        val wu = AppHarness.texts(refunded[0])
        assertTrue(wu.containsAll(listOf("￥3,000.00", "2026-09-20 16:45:00")))
        assertFalse(wu.contains("退款"))   // no refund button once refunded
        refunded[0].performClick()
        val detail = AppHarness.next(deposits) as RefundDetailActivity
        assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("已退款") })
        assertEquals("￥200.00", rowValue(detail, R.id.include_refund))   // balance: paid less refunded
        // Paid ￥3,000.00 less refunded ￥2,800.00 gives the ￥200.00 balance checked just above.
        assertEquals("￥3,000.00", rowValue(detail, R.id.include_actual_money))
        assertEquals("￥2,800.00", rowValue(detail, R.id.include_refund_money))
        assertEquals("2026-09-20 16:45:00", rowValue(detail, R.id.include_refund_time))
        assertEquals("李管理", rowValue(detail, R.id.include_refund_name))
        assertEquals("扣除垃圾清运费200元", detail.findViewById<TextView>(R.id.tv_remark).text.toString())
    }

    @Test
    fun refundPartOfADepositMovesItToRefundedWithItsBalanceReduced() {
        val deposits = openDeposits()
        val row = search(deposits, 0, "郑海涛") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("郑海涛") }[0]
        // The row's own 退款 button opens the refund screen, whereas tapping the row itself opens
        // the detail.
        AppHarness.findText(row, "退款")!!.performClick()
        val refund = AppHarness.next(deposits) as DepositRefundActivity
        // The refund screen fills its fields after opening. Waiting for the ￥500.00 balance makes
        // the empty-amount save below meet a loaded screen.
        assertTrue(AppHarness.waitUntil { rowValue(refund, R.id.in_deposit_money) == "￥500.00" })
        assertEquals("郑海涛", rowValue(refund, R.id.in_owner_name))

        refund.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请输入退款金额", AppHarness.toastText())

        value(refund, R.id.in_refund_money).setText("120")
        // The remaining amount updates as the amount is typed: 500 − 120 = ￥380.00, shown before
        // any save.
        assertEquals("￥380.00", rowValue(refund, R.id.in_ded_money))
        refund.findViewById<EditText>(R.id.et_remarks).setText("扣除墙面修补费")
        refund.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { refund.isFinishing })

        // Even a partial refund moves the deposit off 已付未退, so searching its owner there gives no
        // rows.
        search(deposits, 0, "郑海涛") { r -> r.isEmpty() }
        deposits.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        search(deposits, 1, "郑海涛") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("郑海涛") }[0].performClick()
        val detail = AppHarness.next(deposits) as RefundDetailActivity
        assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("已退款") })
        // The detail keeps the same split the refund screen previewed: ￥380.00 balance and ￥120.00
        // refunded.
        assertEquals("￥380.00", rowValue(detail, R.id.include_refund))
        assertEquals("￥120.00", rowValue(detail, R.id.include_refund_money))
        assertEquals("扣除墙面修补费", detail.findViewById<TextView>(R.id.tv_remark).text.toString())
    }

    @Test
    fun refundAboveTheBalanceIsRefused() {
        val deposits = openDeposits()
        val row = search(deposits, 0, "冯晓燕") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("冯晓燕") }[0]
        AppHarness.findText(row, "退款")!!.performClick()
        val refund = AppHarness.next(deposits) as DepositRefundActivity
        assertTrue(AppHarness.waitUntil { rowValue(refund, R.id.in_deposit_money) == "￥100.00" })

        // an amount of "." alone is no amount: the save asks for one and the screen stays
        value(refund, R.id.in_refund_money).setText(".")
        refund.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请输入退款金额", AppHarness.toastText())
        // The screen stays open, so no refund was sent for the lone ".".
        assertFalse(refund.isFinishing)

        value(refund, R.id.in_refund_money).setText("150")
        // Typing 150 against a balance of 100 warns at once, without a tap on save.
        assertEquals("退款金额不可大于可退金额", AppHarness.toastText())
        // Save is made unclickable, and the remaining field is left blank instead of showing 100 −
        // 150 = −50.
        assertFalse(refund.findViewById<View>(R.id.btn_save).isClickable)
        assertEquals("", rowValue(refund, R.id.in_ded_money))
        // the deposit stays under 已付未退 with its whole balance
        search(deposits, 0, "冯晓燕") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("￥100.00") }
    }

    @Test
    fun deleteADepositAfterConfirmingAndItLeavesTheList() {
        val deposits = openDeposits()
        val row = search(deposits, 0, "何伟") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("何伟") }[0]
        // 删除 only opens a confirmation dialog. Nothing is removed until its OK button is tapped.
        AppHarness.findText(row, "删除")!!.performClick()
        val dialog = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("确认要删除？"))
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // the list reloads without the deleted deposit, still searched by 何伟: no other deposit is listed
        assertTrue(AppHarness.waitUntil { layOut(deposits); rowTexts(deposits, 0).none { it.contains("何伟") } })
        // The reload keeps the typed key, so the empty result below comes from the same search.
        val tab = tab(deposits, 0).requireView()
        assertEquals("何伟", tab.findViewById<EditText>(R.id.et_search_key).text.toString())
        assertEquals(emptyList<List<String>>(), rowTexts(deposits, 0))
        assertTrue(AppHarness.texts(tab).contains("暂无数据"))
    }

    // ---- lists restart at page 1 ----

    @Test
    fun aSearchAfterTheSecondPageShowsOnlyItsMatch() {
        // A deep copy of the deposit array, taken before adding to it, so finally can put the seed
        // list back.
        val saved = AppHarness.backend.state.get("deposits").deepCopy()
        // more than a page of 15 under 已付未退: copies of 陈志强's deposit, put on 吴建国's room
        val all = AppHarness.backend.state.getAsJsonArray("deposits")
        val chen = all.map { it.asJsonObject }.first { it["pigcms_id"].asInt == 5001 }
        // Sixteen copies with deposit ids 1000 to 1015 push tab 0 past one page. Moving them to
        // pigcms_id 5003 leaves only the original deposit matching its owner.
        repeat(16) { all.add(chen.deepCopy().apply { addProperty("deposit_id", 1000 + it); addProperty("pigcms_id", 5003) }) }
        try {
            val deposits = openDeposits()
            val list = { tab(deposits, 0).requireView().findViewById<RecyclerView>(R.id.common_recyclerView) }
            // The first page holds exactly 15 rows.
            assertTrue(AppHarness.waitUntil { list().adapter?.itemCount == 15 })
            // Pulling up asks for the next page. A count above 15 proves it was appended.
            AppHarness.pullUp(deposits, tab(deposits, 0).requireView().findViewById(R.id.common_refreshLayout))
            assertTrue(AppHarness.waitUntil { list().adapter!!.itemCount > 15 })
            // Passes only if the search result replaces both loaded pages and shows the single
            // match.
            search(deposits, 0, "陈志强") { r -> r.size == 1 && AppHarness.texts(r[0]).contains("陈志强") }
        } finally {
            // JsonObject.add replaces the existing member, so the saved copy returns even when an
            // assertion above failed.
            AppHarness.backend.state.add("deposits", saved)
        }
    }

    /** Back from a deposit's detail, a search that matches more than a page loads its next page with matches only. */
    @Test
    fun afterComingBackTheNextPageOfASearchShowsOnlyItsMatches() {
        val saved = AppHarness.backend.state.get("deposits").deepCopy()
        // under 已付未退: 16 more of 陈志强's deposit (17 matches, more than a page of 15), and 16 newer on 吴建国's room
        val all = AppHarness.backend.state.getAsJsonArray("deposits")
        val chen = all.map { it.asJsonObject }.first { it["pigcms_id"].asInt == 5001 }
        // These copies keep the owner's pigcms_id: with the original that makes 17 matches, a page
        // of 15 plus 2.
        repeat(16) { all.add(chen.deepCopy().apply { addProperty("deposit_id", 1000 + it) }) }
        repeat(16) { all.add(chen.deepCopy().apply { addProperty("deposit_id", 2000 + it); addProperty("pigcms_id", 5003) }) }
        try {
            // The kept controller lets the test pause and resume the list the way a return from
            // the detail would.
            val controller = openDepositsKept()
            val deposits = controller.get()
            val list = { tab(deposits, 0).requireView().findViewById<RecyclerView>(R.id.common_recyclerView) }
            assertTrue(AppHarness.waitUntil { list().adapter?.itemCount == 15 })
            // Holds only when rows exist and every one of them belongs to the searched owner.
            val chenOnly = { r: List<View> -> r.isNotEmpty() && r.all { AppHarness.texts(it).contains("陈志强") } }
            search(deposits, 0, "陈志强", chenOnly)[0].performClick()
            val detail = AppHarness.next(deposits) as RefundDetailActivity
            assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("装修押金") })
            // back on the list, which reloads page 1 as it resumes; then the next page
            controller.pause().resume()
            // Waits for every shown dialog to close, so the resume's reload has answered before
            // the pull.
            assertTrue(AppHarness.waitUntil { ShadowDialog.getShownDialogs().none { it.isShowing } })
            AppHarness.pullUp(deposits, tab(deposits, 0).requireView().findViewById(R.id.common_refreshLayout))
            assertTrue(AppHarness.waitUntil { list().adapter!!.itemCount > 15 })
            // The rows after the pull must all still be the searched owner's. Rows from the 5003
            // copies would fail here.
            rows(deposits, 0, chenOnly)
        } finally {
            AppHarness.backend.state.add("deposits", saved)
        }
    }

    // ---- helpers ----

    private fun openDeposits(): RefundActivity = openDepositsKept().get()

    /** The 押金管理 tile's screen, with its controller, so a test can leave it and come back. */
    private fun openDepositsKept(): ActivityController<RefundActivity> {
        @Suppress("UNCHECKED_CAST")
        val deposits = AppHarness.openWorkTileKept(AppHarness.loginAs("admin", "物业管理员"), "押金管理") as ActivityController<RefundActivity>
        // Laying out gives the pager and its tab fragments their views, so the ids the helpers
        // look up can be found.
        layOut(deposits.get())
        return deposits
    }

    private fun layOut(activity: Activity) = AppHarness.layOut(activity)

    private fun tab(deposits: RefundActivity, index: Int): Fragment {
        val pager = deposits.findViewById<ViewPager>(R.id.mViewPager)
        // Callers use the returned fragment's view, so this relies on the pager's adapter handing
        // back the fragment that is on screen.
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index)
    }

    /** The rows tab [index] shows; none while its loading or empty layout stands in for the list. */
    private fun rowViews(deposits: RefundActivity, index: Int): List<View> {
        // A tab whose view does not exist yet counts as showing no rows, rather than throwing.
        val list = tab(deposits, index).view?.findViewById<RecyclerView>(R.id.common_recyclerView) ?: return emptyList()
        // childCount counts only the children a layout pass has attached, so callers lay out
        // first. Only rows within the laid-out area are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { AppHarness.texts(it) != listOf("已经到底了.....") }   // not the end footer
    }

    private fun rowTexts(deposits: RefundActivity, index: Int) = rowViews(deposits, index).map { AppHarness.texts(it) }

    /** The rows of tab [index] once [done] holds for them. */
    private fun rows(deposits: RefundActivity, index: Int, done: (List<View>) -> Boolean): List<View> {
        // Layout is rerun on every try, because new adapter data reaches childCount only after a
        // layout pass.
        val shown = AppHarness.waitUntil { layOut(deposits); done(rowViews(deposits, index)) }
        // On timeout, the failure message lists what the tab shows at that moment.
        assertTrue("tab $index shows " + rowTexts(deposits, index), shown)
        return rowViews(deposits, index)
    }

    /** Types [key] into tab [index]'s search box and taps 搜索; returns the rows once [done] holds. */
    private fun search(deposits: RefundActivity, index: Int, key: String, done: (List<View>) -> Boolean): List<View> {
        rows(deposits, index) { it.isNotEmpty() }   // the tab's first page has come
        // Also requires that no dialog is showing, so a search whose loading dialog is still up
        // does not count as done.
        fun shows() = done(rowViews(deposits, index)) && !(AppHarness.dialog()?.isShowing ?: false)
        // a reload still under way (on resume, or as the tab is shown) can answer after the search: search again
        repeat(2) {
            type(tab(deposits, index).requireView(), key)
            // Two shorter tries, each retyping the key and tapping 搜索 again.
            if (AppHarness.waitUntil(3000) { layOut(deposits); shows() }) return rowViews(deposits, index)
        }
        type(tab(deposits, index).requireView(), key)
        // The third try uses rows' default wait and asserts, so a search that never settles fails
        // the test.
        return rows(deposits, index) { shows() }
    }

    private fun type(root: View, key: String) {
        val field = root.findViewById<EditText>(R.id.et_search_key)
        // Focus is given first, as a user's tap would, before the key is set and 搜索 tapped.
        field.requestFocus()
        field.setText(key)
        root.findViewById<View>(R.id.tv_search).performClick()
    }

    private fun roomRows(select: SelectRoomActivity, done: (List<View>) -> Boolean): List<View> {
        val list = select.findViewById<RecyclerView>(R.id.rv_room_list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Asserts that the picker's rows meet done within the wait, laying out the picker on each
        // try.
        assertTrue(AppHarness.waitUntil { layOut(select); done(rows()) })
        return rows()
    }

    /**
     * Every included row reuses the child ids tv_choose, et_value and tv_value, so the outer row
     * id decides which field is read.
     */
    private fun choice(activity: Activity, row: Int) =
        activity.findViewById<View>(row).findViewById<TextView>(R.id.tv_choose).text.toString()

    private fun value(activity: Activity, row: Int) =
        activity.findViewById<View>(row).findViewById<EditText>(R.id.et_value)

    private fun rowValue(activity: Activity, row: Int) =
        activity.findViewById<View>(row).findViewById<TextView>(R.id.tv_value).text.toString()
}
