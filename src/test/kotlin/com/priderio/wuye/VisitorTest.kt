package com.priderio.wuye

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.mvp.model.bean.NewsDetail
import com.priderio.wuye.mvp.model.bean.Visitor
import com.priderio.wuye.ui.activity.AddExpressActivity
import com.priderio.wuye.ui.activity.AddVisitorActivity
import com.priderio.wuye.ui.activity.ExpressActivity
import com.priderio.wuye.ui.activity.ExpressDetailActivity
import com.priderio.wuye.ui.activity.NewsActivity
import com.priderio.wuye.ui.activity.NewsDetailActivity
import com.priderio.wuye.ui.activity.VisitorRegistrationActivity
import com.priderio.wuye.view.popupwindow.IsShowPopup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisitorTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    /** Backend arrays a test adds records to, as they were before it. */
    private val saved = HashMap<String, JsonElement>()

    @After
    fun restoreState() {
        saved.forEach { (name, array) -> AppHarness.backend.state.add(name, array) }
    }

    /** Adds [count] records to the backend's [array], each newer (a higher id) than all before it, with [fields] of its id. */
    private fun addNewer(array: String, count: Int, fields: (Int) -> Map<String, Any>) {
        val records = AppHarness.backend.state.getAsJsonArray(array)
        saved.getOrPut(array) { records.deepCopy() }
        repeat(count) {
            val id = records.maxOf { it.asJsonObject["id"].asInt } + 1
            records.add(JsonObject().apply {
                (mapOf("id" to id) + fields(id)).forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
            })
        }
    }

    // ---- helpers: the screens as a user sees them ----

    private fun open(tile: String): Activity = openKept(tile).get()

    /** Opens [tile] as [open] does, keeping the screen's controller (to leave it and come back, or recreate it). */
    private fun openKept(tile: String): ActivityController<out Activity> {
        val main = AppHarness.loginAs("admin", "物业管理员")
        return AppHarness.openWorkTileKept(main, tile)!!
    }

    /** Leaves [screen] for another one and comes back to it. */
    private fun comeBack(screen: ActivityController<out Activity>) {
        screen.pause().resume()
        // the page shown reloads
        AppHarness.waitUntil(1000) { false }
    }

    /** What the list of the page shown holds, also the rows scrolled out of sight. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> listed(activity: Activity): List<T> =
        (page(activity).findViewById<RecyclerView>(R.id.common_recyclerView).adapter as BaseQuickAdapter<T, *>?)?.data.orEmpty()

    /** The page of the activity's ViewPager that is showing. */
    private fun page(activity: Activity): View = pageOrNull(activity)!!

    private fun pageOrNull(activity: Activity): View? {
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        return (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .firstOrNull { it.isVisible && it.userVisibleHint && it.view != null && isUnder(it.requireView(), pager) }?.view
    }

    private fun isUnder(view: View, parent: View): Boolean {
        var v: View? = view
        while (v != null) {
            if (v === parent) return true
            v = v.parent as? View
        }
        return false
    }

    /** Taps the tab titled [title] in the activity's tab row. */
    private fun tab(activity: Activity, title: String) {
        val tabs = activity.findViewById<View>(R.id.mTabLayout)
        var v = AppHarness.findText(tabs, title)!!
        while (!v.isClickable && !v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // the page shown reloads
        AppHarness.waitUntil(1000) { false }
    }

    /** The rows of the list on [root] (a page or an activity), once they satisfy [ready]. */
    private fun rows(activity: Activity, root: () -> View, ready: (List<View>) -> Boolean): List<View> {
        var found: List<View> = emptyList()
        check(AppHarness.waitUntil {
            AppHarness.layOut(activity)
            // an empty first page replaces the list with the empty layout
            val list = root().findViewById<RecyclerView?>(R.id.common_recyclerView)
            found = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
                .filter { it.findViewById<View>(R.id.tv_v_name) != null || it.findViewById<View>(R.id.tv_express_id) != null || it.findViewById<View>(R.id.tv_reply_name) != null }
            ready(found)
        }) { "rows never ready: " + found.map { AppHarness.texts(it) } + " screen: " + AppHarness.texts(activity.window.decorView) +
            (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.map { "${it.javaClass.simpleName} ${it.isVisible} ${it.userVisibleHint} ${it.view}" } }
        return found
    }

    /**
     * Pulls the page's list up past its first [pageSize] rows; the rows at its end once they satisfy
     * [ready]. A late reply of the page's first load may restart the list at page 1 (it is pulled up
     * again) or add rows after the second page (it is scrolled to the end again).
     */
    private fun pagedEnd(activity: Activity, pageSize: Int, ready: (List<View>) -> Boolean): List<View> {
        val list = { page(activity).findViewById<RecyclerView>(R.id.common_recyclerView) }
        return rows(activity, { page(activity) }) { r ->
            if (list().adapter!!.itemCount <= pageSize) AppHarness.pullUp(activity, page(activity).findViewById(R.id.common_refreshLayout))
            list().scrollToPosition(list().adapter!!.itemCount - 1)
            ready(r)
        }
    }

    /** Types [key] in the page's search bar and taps 搜索. */
    private fun search(page: View, key: String) {
        val input = page.findViewById<EditText>(R.id.et_search_key)
        input.requestFocus()
        input.setText(key)
        page.findViewById<View>(R.id.tv_search).performClick()
    }

    private fun dialogOk() {
        val dialog = AppHarness.dialog()!!
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
    }

    private fun name(row: View) = row.findViewById<android.widget.TextView>(R.id.tv_v_name).text.toString()

    // ---- visitors: search, confirm passage, delete, paging ----

    @Test
    fun visitorsAreSearchedPassedDeletedAndPaged() {
        val visitors = open("访客登记")
        assertTrue(visitors is VisitorRegistrationActivity)
        assertEquals(listOf("未通行", "已通行"), AppHarness.texts(visitors.findViewById(R.id.mTabLayout)))
        rows(visitors, { page(visitors) }) { it.isNotEmpty() }

        // search by name or phone
        search(page(visitors), "13700000005")
        val found = rows(visitors, { page(visitors) }) { it.size == 1 }[0]
        assertEquals("周游", name(found))
        assertTrue(AppHarness.texts(found).containsAll(listOf("朋友", "王建国", "业主住址：1号楼1单元101室", "确认放行")))

        // confirm the passage: gone from 未通行 (the reload keeps the search), listed under 已通行
        found.findViewById<View>(R.id.tv_confirm).performClick()
        dialogOk()
        rows(visitors, { page(visitors) }) { it.isEmpty() }
        search(page(visitors), "周游")
        rows(visitors, { page(visitors) }) { it.isEmpty() }
        tab(visitors, "已通行")
        rows(visitors, { page(visitors) }) { r -> r.any { name(it) == "周游" } }
        search(page(visitors), "周游")
        val passed = rows(visitors, { page(visitors) }) { it.size == 1 }[0]
        assertTrue(AppHarness.texts(passed).any { it.startsWith("通行时间：") })
        assertEquals(View.GONE, passed.findViewById<View>(R.id.tv_confirm).visibility)

        // delete it: the list reloads, still searched, without it
        passed.findViewById<View>(R.id.tv_delete).performClick()
        dialogOk()
        rows(visitors, { page(visitors) }) { it.isEmpty() }
        search(page(visitors), "周游")
        rows(visitors, { page(visitors) }) { it.isEmpty() }

        // back on 未通行 (the search is cleared): a page of 15, newest first; pulling up brings the oldest
        tab(visitors, "未通行")
        val list = page(visitors).findViewById<RecyclerView>(R.id.common_recyclerView)
        assertTrue(AppHarness.waitUntil { list.adapter!!.itemCount == 15 })
        pagedEnd(visitors, 15) { r -> r.any { name(it) == "赵小满" } }
        // a search after the second page shows its match alone
        search(page(visitors), "赵小满")
        rows(visitors, { page(visitors) }) { r -> r.size == 1 && name(r[0]) == "赵小满" }
    }

    /** A search on 未通行 that finds more than a page still holds when the screen is left and come back to, also on its next page. */
    @Test
    fun aVisitorSearchHoldsWhenComingBack() {
        // newer visitors that the search does not find
        addNewer("visitors", 16) { id -> mapOf("village_id" to 101, "visitor_name" to "访客$id", "visitor_phone" to "1360000${1000 + id}",
            "visitor_type" to 2, "owner_phone" to "13900001111", "remarks" to "", "status" to 1, "add_time" to 1766100000 + id, "pass_time" to 0) }
        val screen = openKept("访客登记")
        val visitors = screen.get()
        val phones = { listed<Visitor>(visitors).map { it.visitor_phone!! } }
        assertTrue(AppHarness.waitUntil { phones().size == 15 })
        searchHoldsWhenComingBack(screen, "1370000", 15, "13700000001", phones)
    }

    /**
     * Searches [key] on the page shown, which finds more than a page of [pageSize] ([listed] says what
     * is listed), then leaves [screen] and comes back: page 1, and the next page with the oldest match
     * [oldest], list matches only.
     */
    private fun searchHoldsWhenComingBack(screen: ActivityController<out Activity>, key: String, pageSize: Int, oldest: String, listed: () -> List<String>) {
        val activity = screen.get()
        search(page(activity), key)
        assertTrue(AppHarness.waitUntil { listed().size == pageSize && listed().all { key in it } })
        comeBack(screen)
        assertEquals(emptyList<String>(), listed().filter { key !in it })
        AppHarness.pullUp(activity, page(activity).findViewById(R.id.common_refreshLayout))
        // the oldest match is on the next page
        assertTrue(AppHarness.waitUntil { listed().contains(oldest) })
        assertEquals(emptyList<String>(), listed().filter { key !in it })
    }

    // ---- register a visitor ----

    private fun openAddVisitor(): Pair<Activity, AddVisitorActivity> {
        val visitors = open("访客登记")
        rows(visitors, { page(visitors) }) { it.isNotEmpty() }
        AppHarness.findText(visitors.window.decorView, "添加访客")!!.performClick()
        return visitors to AppHarness.next(visitors) as AddVisitorActivity
    }

    private fun field(activity: Activity, row: Int) = activity.findViewById<View>(row).findViewById<EditText>(R.id.et_value)

    @Test
    fun aRegisteredVisitorIsListedUnderNotPassed() {
        val (visitors, add) = openAddVisitor()
        field(add, R.id.include_v_name).setText("黄蓉")
        field(add, R.id.include_v_phone).setText("13700000099")
        field(add, R.id.include_w_phone).setText("13900002222")
        add.findViewById<View>(R.id.tv_friend).performClick()
        add.findViewById<EditText>(R.id.et_remarks).setText("送年货")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        search(page(visitors), "黄蓉")
        val row = rows(visitors, { page(visitors) }) { it.size == 1 }[0]
        assertTrue(AppHarness.texts(row).containsAll(listOf("朋友", "黄蓉", "刘芳", "手机号码：13700000099",
            "业主住址：2号楼2单元502室", "确认放行")))
    }

    @Test
    fun aVisitorWithoutANameIsRefused() {
        val (_, add) = openAddVisitor()
        field(add, R.id.include_v_phone).setText("13700000098")
        field(add, R.id.include_w_phone).setText("13900002222")
        add.findViewById<View>(R.id.tv_family_member).performClick()
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请填写访客姓名", AppHarness.toastText())
        AppHarness.waitUntil(500) { false }
        assertFalse(add.isFinishing)
    }

    // ---- parcels: paging, search, detail ----

    @Test
    fun parcelsArePagedSearchedAndShown() {
        val express = open("快递代收")
        assertTrue(express is ExpressActivity)
        val list = page(express).findViewById<RecyclerView>(R.id.common_recyclerView)
        assertTrue(AppHarness.waitUntil { list.adapter?.itemCount == 10 })
        assertTrue(rows(express, { page(express) }) { it.isNotEmpty() }.all { AppHarness.texts(it).contains("未取件") })
        pagedEnd(express, 10) { r -> r.any { AppHarness.texts(it).contains("快递单号：SF1001001001") } }

        tab(express, "已收取")
        search(page(express), "YT3003003003")
        val row = rows(express, { page(express) }) { it.size == 1 }[0]
        assertTrue(AppHarness.texts(row).containsAll(listOf("圆通速递", "手机号码: 13900001111", "业主已取件")))
        row.performClick()
        val detail = AppHarness.next(express) as ExpressDetailActivity
        assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("YT3003003003") })
        fun value(id: Int) = detail.findViewById<View>(id).findViewById<TextView>(R.id.tv_value).text.toString()
        assertEquals("圆通速递", value(R.id.in_e_name))
        assertEquals("13900001111", value(R.id.in_e_phone))
        assertEquals("业主已取件", value(R.id.in_e_status))
        assertTrue(AppHarness.texts(detail.window.decorView).contains("取件时间"))
        assertTrue(value(R.id.in_e_time).startsWith("2025-12-16"))
        assertEquals("易碎品", value(R.id.in_e_remarks))
    }

    /**
     * 未收取 with more than 15 parcels: after a tab switch the next page repeats none of the first; a
     * search that finds more than a page still holds when the screen is left and come back to, also on its next page.
     */
    @Test
    fun notCollectedParcelsPageOnAfterATabSwitchAndAReturn() {
        // newer parcels that the search does not find
        addNewer("express", 12) { id -> mapOf("village_id" to 101, "express_type" to 1, "express_no" to "SF60000000${10 + id}",
            "phone" to "1380000${1000 + id}", "memo" to "", "status" to 0, "add_time" to 1766100000 + id, "delivery_time" to 0) }
        val screen = openKept("快递代收")
        val express = screen.get()
        val numbers = { listed<ExpressBean>(express).map { it.express_no } }
        assertTrue(AppHarness.waitUntil { numbers().size == 10 })

        // back on the tab, page 1 reloads: the next page goes on from its end
        tab(express, "已收取")
        tab(express, "未收取")
        AppHarness.pullUp(express, page(express).findViewById(R.id.common_refreshLayout))
        assertTrue(AppHarness.waitUntil { numbers().size >= 20 })
        assertEquals(numbers().distinct(), numbers())

        // a search for more than a page
        searchHoldsWhenComingBack(screen, "ZT", 10, "ZT2002002002", numbers)
    }

    // ---- log a parcel ----

    private fun openAddExpress(): Pair<Activity, AddExpressActivity> {
        val express = open("快递代收")
        rows(express, { page(express) }) { it.isNotEmpty() }
        AppHarness.findText(express.window.decorView, "添加快递")!!.performClick()
        return express to AppHarness.next(express) as AddExpressActivity
    }

    @Test
    fun aLoggedParcelIsListedUnderNotCollected() {
        val (express, add) = openAddExpress()
        add.findViewById<View>(R.id.include_e_company).performClick()
        var wheel: WheelView? = null
        assertTrue(AppHarness.waitUntil { wheel = add.window.decorView.findViewById(R.id.options1); wheel != null })
        assertEquals(4, wheel!!.itemsCount)
        wheel!!.setCurrentItem(3)
        add.window.decorView.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("京东物流", add.findViewById<View>(R.id.include_e_company).findViewById<TextView>(R.id.tv_choose).text.toString())
        field(add, R.id.include_e_no).setText("JD9009009009")
        field(add, R.id.include_e_phone).setText("13900001111")
        add.findViewById<EditText>(R.id.et_remarks).setText("大件")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        search(page(express), "JD9009009009")
        val row = rows(express, { page(express) }) { it.size == 1 }[0]
        assertTrue(AppHarness.texts(row).containsAll(listOf("京东物流", "手机号码: 13900001111", "未取件")))
    }

    @Test
    fun aParcelWithoutACourierIsRefused() {
        val (_, add) = openAddExpress()
        field(add, R.id.include_e_no).setText("JD9009009010")
        field(add, R.id.include_e_phone).setText("13900001111")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请选择快递公司", AppHarness.toastText())
        AppHarness.waitUntil(500) { false }
        assertFalse(add.isFinishing)
    }

    // ---- notices by category, a notice with paged replies ----

    private fun newsTitles(news: Activity): List<String> {
        AppHarness.layOut(news)
        // the tabs come with the categories
        val list = pageOrNull(news)?.findViewById<RecyclerView>(R.id.rv_news_list) ?: return emptyList()
        return (0 until list.childCount).map { AppHarness.texts(list.getChildAt(it))[0] }
    }

    private fun openNotice(title: String): NewsDetailActivity {
        val news = open("小区公告")
        assertTrue(AppHarness.waitUntil { newsTitles(news).contains(title) })
        var row = AppHarness.findText(page(news), title)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        return AppHarness.next(news) as NewsDetailActivity
    }

    @Test
    fun noticesAreReadByCategoryWithPagedReplies() {
        val news = open("小区公告")
        assertTrue(news is NewsActivity)
        assertTrue(AppHarness.waitUntil { AppHarness.texts(news.findViewById(R.id.mTabLayout)) == listOf("物业通知", "社区活动") })
        assertTrue(AppHarness.waitUntil { newsTitles(news) == listOf("停水通知", "电梯年检安排") })
        tab(news, "社区活动")
        assertTrue(AppHarness.waitUntil { newsTitles(news) == listOf("元旦游园会") })
        tab(news, "物业通知")

        var row = AppHarness.findText(page(news), "电梯年检安排")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val detail = AppHarness.next(news) as NewsDetailActivity
        assertTrue(AppHarness.waitUntil { AppHarness.texts(detail.window.decorView).contains("电梯年检安排") })
        val web = detail.findViewById<WebView>(R.id.wv_news_content)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("各楼栋电梯依次年检"))

        // 15 replies a page, newest first; pulling up brings the oldest
        val list = detail.findViewById<RecyclerView>(R.id.common_recyclerView)
        assertTrue(AppHarness.waitUntil { list.adapter?.itemCount == 15 })
        assertEquals("住户25", replies(detail)[0])
        AppHarness.pullUp(detail, detail.findViewById(R.id.common_refreshLayout))
        assertTrue(AppHarness.waitUntil { list.adapter!!.itemCount == 16 })
        assertTrue(AppHarness.waitUntil { replies(detail).contains("住户10") })
    }

    /** A notices screen recreated (as after a rotation) on its second category still lists that category's notices. */
    @Test
    fun aRecreatedNoticesScreenKeepsItsCategory() {
        val screen = openKept("小区公告")
        assertTrue(AppHarness.waitUntil { newsTitles(screen.get()) == listOf("停水通知", "电梯年检安排") })
        tab(screen.get(), "社区活动")
        assertTrue(AppHarness.waitUntil { newsTitles(screen.get()) == listOf("元旦游园会") })

        val news = screen.recreate().get()
        AppHarness.waitUntil { newsTitles(news) == listOf("元旦游园会") }
        assertEquals(listOf("元旦游园会"), newsTitles(news))
    }

    private fun replies(detail: Activity): List<String> =
        rows(detail, { detail.window.decorView }) { true }.map { it.findViewById<TextView>(R.id.tv_reply_name).text.toString() }

    private fun reply(detail: Activity, nickname: String): View =
        rows(detail, { detail.window.decorView }) { r -> r.any { it.findViewById<TextView>(R.id.tv_reply_name).text == nickname } }
            .first { it.findViewById<TextView>(R.id.tv_reply_name).text == nickname }

    // ---- moderate replies ----

    /** Opens the reply's show/hide popup and returns its switch. */
    private fun showSwitch(detail: Activity, nickname: String): Pair<PopupWindow, SwitchCompat> {
        reply(detail, nickname).findViewById<View>(R.id.iv_setting).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup is IsShowPopup && popup.isShowing)
        return popup to popup.contentView.findViewById(R.id.sw)
    }

    private fun status(detail: Activity, nickname: String): Int? {
        val list = detail.findViewById<RecyclerView>(R.id.common_recyclerView)
        @Suppress("UNCHECKED_CAST")
        val data = (list.adapter as BaseQuickAdapter<NewsDetail.ReplyLists, *>).data
        return data.firstOrNull { it.nickname == nickname }?.status
    }

    @Test
    fun repliesAreHiddenShownAndDeleted() {
        val detail = openNotice("停水通知")
        reply(detail, "小李")

        // hide: the switch off, then close
        var (popup, sw) = showSwitch(detail, "小李")
        assertTrue(sw.isChecked)
        sw.performClick()
        popup.contentView.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(AppHarness.waitUntil { status(detail, "小李") == 2 })
        showSwitch(detail, "小李").let { (p, s) -> popup = p; sw = s }
        assertFalse(sw.isChecked)

        // show again
        sw.performClick()
        popup.contentView.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(AppHarness.waitUntil { status(detail, "小李") == 1 })
        assertTrue(showSwitch(detail, "小李").second.isChecked)

        // delete
        reply(detail, "匿名住户").findViewById<View>(R.id.iv_delete).performClick()
        dialogOk()
        assertTrue(AppHarness.waitUntil { status(detail, "匿名住户") == null })
        assertTrue(replies(detail).containsAll(listOf("小李", "1号楼张阿姨")))
        assertFalse(replies(detail).contains("匿名住户"))
    }
}
