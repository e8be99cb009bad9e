/*
 * Robolectric tests in which the property administrator reviews pending owner, family, tenant and
 * unbind applications, then checks each outcome in room search. openTab taps a workbench tile and
 * checks that the review screen opened at the expected tab. page, row and waitRow then find an
 * applicant's row inside that tab's fragment. A pass or reject click on the row, with its dialog,
 * must remove the row. searchRooms then opens room management in a separate activity and reads the
 * rows that the search for the applicant shows. Tab positions are zero-based while fragment types
 * are one-based, so owner is tab 0 but type 1.
 */
package com.priderio.wuye

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.priderio.wuye.ui.activity.PendingCheckManageActivity
import com.priderio.wuye.ui.activity.PendingCheckMemberInfoActivity
import com.priderio.wuye.ui.fragment.PendingCheckPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reviewing owner, family, tenant and unbind applications. */
@RunWith(RobolectricTestRunner::class)
class ReviewTest {

    /**
     * Each test begins with AppHarness.freshInstall(), because the approvals and rejections below
     * remove pending rows and the later waits would not find them otherwise.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun approvingAnOwnerApplicationMakesThemTheRoomsOwner() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val review = openTab(main, "业主审核", 0)
        // The tile opened tab 0, and the indicator must list all four review kinds in this order.
        assertEquals(listOf("业主审核", "家属审核", "租客审核", "解绑审核"), tabTitles(review))

        tapRow(review, 1, "周杰")
        // The row tap starts the detail screen, and AppHarness.next(review) returns the activity
        // started from review.
        val detail = AppHarness.next(review)
        assertTrue(detail is PendingCheckMemberInfoActivity)
        // The detail list fills after loading, so the layout is redone on each poll until both the
        // name and the room text appear.
        assertTrue(AppHarness.waitUntil {
            AppHarness.layOut(detail)
            AppHarness.texts(detail.findViewById(R.id.recycler_view1)).containsAll(listOf("周杰", "1号楼2单元1层101"))
        })

        // The review list is still reachable through the review reference while the detail
        // activity stays open, and the pass button sits on the row itself.
        waitRow(review, 1, "周杰").findViewById<View>(R.id.iv_pass).performClick()
        // The !! makes the test fail at once if no confirm dialog is showing after the pass click.
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(review); row(review, 1, "周杰") == null })
        assertEquals("成功", AppHarness.toastText())

        // Search text has the form 【name】building,unit,floor,room, so this single row shows 周杰 as
        // the named person on room 101 of 1号楼 2单元.
        assertEquals(listOf("【周杰】1号楼,2单元,1层,101"), searchRooms(main, "周杰"))
    }

    @Test
    fun approvingAFamilyApplicationMakesThemAResident() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val review = openTab(main, "家属审核", 1)
        waitRow(review, 2, "何洁").findViewById<View>(R.id.iv_pass).performClick()
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(review); row(review, 2, "何洁") == null })

        // The search is for 何洁, but the bracket shows 黄磊, so an approved family member is found
        // through the room under the bracketed name.
        assertEquals(listOf("【黄磊】2号楼,1单元,1层,101"), searchRooms(main, "何洁"))
    }

    @Test
    fun approvingAnUnbindTakesTheResidentOutOfTheRoom() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        // Checking that 林涛 is found before the unbind means the empty result at the end comes from
        // the approval and not from missing data.
        assertEquals(listOf("【黄磊】2号楼,1单元,1层,101"), searchRooms(main, "林涛"))
        val review = openTab(main, "解绑审核", 3)

        tapRow(review, 4, "林涛")
        val detail = AppHarness.next(review)
        assertTrue(AppHarness.waitUntil {
            AppHarness.layOut(detail)
            AppHarness.texts(detail.findViewById(R.id.recycler_view1)).containsAll(listOf("解绑原因", "合同到期已搬离"))
        })

        waitRow(review, 4, "林涛").findViewById<View>(R.id.iv_pass).performClick()
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(review); row(review, 4, "林涛") == null })

        assertEquals(emptyList<String>(), searchRooms(main, "林涛"))
    }

    @Test
    fun rejectingWithAReasonLeavesAnEmptyTabAndNoResident() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val review = openTab(main, "租客审核", 2)
        waitRow(review, 3, "马丽").findViewById<View>(R.id.iv_no_pass).performClick()
        // The reject dialog carries a reply field, and the test waits for the dialog before
        // filling it.
        assertTrue(AppHarness.waitUntil { AppHarness.dialog() != null })
        val dialog = AppHarness.dialog()!!
        dialog.findViewById<EditText>(R.id.edit_reply).setText("租赁合同未上传")
        dialog.findViewById<View>(R.id.tv_comfirm).performClick()

        // 马丽 was the only tenant waiting: the tab now shows the empty layout
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(review); AppHarness.findText(page(review, 3), "暂无数据") != null })
        // A rejected tenant must not end up in any room, so the search returns nothing.
        assertEquals(emptyList<String>(), searchRooms(main, "马丽"))
    }

    // ---- helpers ----

    /** Taps the workbench tile, which opens the review screen at its tab, and waits for the tab's list. */
    private fun openTab(main: Activity, tile: String, index: Int): Activity {
        val review = AppHarness.openWorkTile(main, tile)!!
        assertTrue(review is PendingCheckManageActivity)
        // Before the adapter is set, currentItem would read 0, so tab 0 would pass the next check
        // regardless of which tile was tapped.
        assertTrue(AppHarness.waitUntil { review.findViewById<ViewPager>(R.id.view_pager).adapter != null })
        // index is the zero-based tab position: 业主审核 0, 家属审核 1, 租客审核 2, 解绑审核 3.
        assertEquals(index, review.findViewById<ViewPager>(R.id.view_pager).currentItem)
        return review
    }

    private fun tabTitles(review: Activity): List<String> {
        // The layout pass comes before reading, so the indicator's title views hold their text.
        AppHarness.layOut(review)
        return AppHarness.texts(review.findViewById(R.id.magic_indicator))
    }

    /** The page of the tab whose type is [type] (1 owner, 2 family, 3 tenant, 4 unbind). */
    private fun page(review: Activity, type: Int): View =
        (review as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<PendingCheckPageFragment>().first { it.requireArguments().getInt("type") == type }
            .requireView()

    /**
     * first throws if no review fragment has this type argument, and requireView throws if that
     * fragment has no view.
     */
    private fun row(review: Activity, type: Int, name: String): View? {
        // while the page shows its loading or empty layout, the list is out of the view tree
        val list = page(review, type).findViewById<RecyclerView>(R.id.common_recyclerView) ?: return null
        // Only attached RecyclerView children are scanned, and a row matches when one of its texts
        // equals name exactly.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in AppHarness.texts(it) }
    }

    /** Waits for the row of [name]'s application. */
    private fun waitRow(review: Activity, type: Int, name: String): View {
        // On timeout, check throws with every text of the page, so the failure shows what the tab
        // held.
        check(AppHarness.waitUntil { AppHarness.layOut(review); row(review, type, name) != null }) {
            "no application of $name in " + AppHarness.texts(page(review, type))
        }
        // The row is looked up again after the wait, because the wait keeps only a Boolean.
        return row(review, type, name)!!
    }

    private fun tapRow(review: Activity, type: Int, name: String) = waitRow(review, type, name).performClick()

    /** 房间管理 → search: the rooms found, as the list shows them. */
    private fun searchRooms(main: Activity, text: String): List<String> {
        val houses = AppHarness.openWorkTile(main, "房间管理")!!
        houses.findViewById<EditText>(R.id.et_search).setText(text)
        val results = houses.findViewById<RecyclerView>(R.id.rv_search_result)
        // The wait's result is not asserted: when nothing matches, it times out after 3000 and an
        // empty list is returned, which some tests expect. adapter!! assumes the result list
        // already has an adapter.
        AppHarness.waitUntil(3000) { AppHarness.layOut(houses); results.adapter!!.itemCount > 0 }
        return AppHarness.texts(results)
    }
}
