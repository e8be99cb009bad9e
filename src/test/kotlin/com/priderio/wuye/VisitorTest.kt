package com.priderio.wuye

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.priderio.wuye.ui.activity.VisitorRegistrationActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisitorTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    // ---- helpers: the screens as a user sees them ----

    private fun open(tile: String): Activity {
        val main = AppHarness.loginAs("admin", "物业管理员")
        return AppHarness.openWorkTile(main, tile)!!
    }

    /** The page of the activity's ViewPager that is showing. */
    private fun page(activity: Activity): View {
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        val fragment = activity.let { it as androidx.fragment.app.FragmentActivity }.supportFragmentManager.fragments
            .first { it.isVisible && it.userVisibleHint && it.view != null && isUnder(it.requireView(), pager) }
        return fragment.requireView()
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
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        AppHarness.waitUntil(500) { false }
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

    /** Types [key] in the page's search bar and taps 搜索. */
    private fun search(page: View, key: String) {
        val input = page.findViewById<EditText>(R.id.et_search_key)
        input.requestFocus()
        input.setText(key)
        page.findViewById<View>(R.id.tv_search).performClick()
    }

    /** Pulls the list up past its end, as a user does to load the next page. */
    private fun pullUp(activity: Activity, refresh: SmartRefreshLayout) {
        AppHarness.layOut(activity)
        (refresh.getChildAt(refresh.childCount - 1) as? NestedScrollView)?.fullScroll(View.FOCUS_DOWN)
        refresh.findViewById<RecyclerView>(R.id.common_recyclerView)?.let { list ->
            list.scrollToPosition(list.adapter!!.itemCount - 1)
        }
        AppHarness.layOut(activity)
        val time = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        val ys = listOf(1200f, 1150f, 900f, 600f, 300f)
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, ys[0], 0))
        for (y in ys.drop(1)) refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, ys.last(), 0))
    }

    private fun dialogOk() {
        val dialog = AppHarness.dialog()!!
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
    }

    private fun name(row: View) = row.findViewById<android.widget.TextView>(R.id.tv_v_name).text.toString()

    // ---- 38. visitors: search, paging, confirm passage, delete ----

    @Test
    fun visitorsAreSearchedPagedPassedAndDeleted() {
        val visitors = open("访客登记")
        assertTrue(visitors is VisitorRegistrationActivity)
        assertEquals(listOf("未通行", "已通行"), AppHarness.texts(visitors.findViewById(R.id.mTabLayout)))

        // a page of 15, newest first; pulling up brings the oldest
        val first = rows(visitors, { page(visitors) }) { it.isNotEmpty() }
        assertEquals("何平", name(first[0]))
        val list = page(visitors).findViewById<RecyclerView>(R.id.common_recyclerView)
        assertEquals(15, list.adapter!!.itemCount)
        pullUp(visitors, page(visitors).findViewById(R.id.common_refreshLayout))
        AppHarness.waitUntil { list.adapter!!.itemCount > 15 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(rows(visitors, { page(visitors) }) { r -> r.any { name(it) == "赵小满" } }.isNotEmpty())

        // search by name or phone
        search(page(visitors), "13700000005")
        val found = rows(visitors, { page(visitors) }) { it.size == 1 }[0]
        assertEquals("周游", name(found))
        assertTrue(AppHarness.texts(found).containsAll(listOf("朋友", "王建国", "业主住址：1号楼1单元101室", "确认放行")))

        // confirm the passage: gone from 未通行, listed under 已通行
        found.findViewById<View>(R.id.tv_confirm).performClick()
        dialogOk()
        search(page(visitors), "周游")
        rows(visitors, { page(visitors) }) { it.isEmpty() }
        tab(visitors, "已通行")
        search(page(visitors), "周游")
        val passed = rows(visitors, { page(visitors) }) { it.size == 1 }[0]
        assertTrue(AppHarness.texts(passed).any { it.startsWith("通行时间：") })
        assertEquals(View.GONE, passed.findViewById<View>(R.id.tv_confirm).visibility)

        // delete it
        passed.findViewById<View>(R.id.tv_delete).performClick()
        dialogOk()
        rows(visitors, { page(visitors) }) { r -> r.isNotEmpty() && r.none { name(it) == "周游" } }
        search(page(visitors), "周游")
        rows(visitors, { page(visitors) }) { it.isEmpty() }
    }
}
