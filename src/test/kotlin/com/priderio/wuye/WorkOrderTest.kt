/*
 * Drives the resident work-order and dispatched-task screens under Robolectric. Each test logs in
 * through AppHarness, opens a workbench tile, narrows a list with the page's search box, then acts
 * on cards, detail screens, popups and reply dialogs. The private helpers chain together: tab
 * switches the ViewPager page, search waits for the page's first load before typing, rows polls
 * layOut plus cards until a predicate holds, and contact reads the line that marks a view as an
 * order card. Screen content arrives asynchronously, so each check on it goes through
 * AppHarness.waitUntil with a fresh layOut.
 */
package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.contrarywind.view.WheelView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.priderio.wuye.ui.activity.WorkOrderActivity
import com.priderio.wuye.ui.activity.WorkOrderDealActivity
import com.priderio.wuye.ui.activity.WorkOrderDealDetailActivity
import com.priderio.wuye.ui.activity.WorkOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/**
 * Resident work orders (browse, assign) as 物业管理员 from the workbench tiles, and the
 * dispatched tasks (accept or reject, progress, complete) through the 未接任务 tile. Each test
 * works on its own seeded order (seed/workorder.json), found through the list's search box.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderTest {

    /**
     * Runs before every test, so an order assigned, accepted or completed in one test is back in
     * its seeded state in the next; no test may rely on another's changes.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun browseRepairOrdersByTabSearchAndSortThenOpenTheDetail() {
        // The cast fails at once with ClassCastException if the tile opens a different screen.
        val orders = AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), "在线报修") as WorkOrderActivity
        assertEquals("在线报修", title(orders))
        // The predicate only waits for a non-empty list, so the ordering checks below read the
        // first non-empty render.
        val all = rows(orders) { it.isNotEmpty() }.map { contact(it) }
        assertTrue(all.containsAll(listOf("陈先生", "郭先生")))
        assertFalse(all.contains("梁女士"))   // a utility report (genre 2)
        assertFalse(all.contains("唐先生"))   // another village
        // containsAll above guarantees both names are present, so indexOf never gives -1 here.
        assertTrue(all.indexOf("陈先生") < all.indexOf("郭先生"))   // newest submitted first

        // Each tab has its own fragment page, and page() follows ViewPager.currentItem, so rows
        // reads the newly selected page.
        tab(orders, "待解决")
        val pending = rows(orders) { it.isNotEmpty() }.map { contact(it) }
        assertTrue(pending.contains("陈先生") && !pending.contains("郭先生"))
        tab(orders, "已解决")
        val done = rows(orders) { it.isNotEmpty() }.map { contact(it) }
        assertTrue(done.contains("郭先生") && !done.contains("陈先生"))

        // sorting the 全部 tab by reply time puts the handled order before the untouched one
        tab(orders, "全部")
        // tv_filter opens a popup; the shadow application keeps the latest popup window, which is
        // where the sort option is clicked.
        orders.findViewById<View>(R.id.tv_filter).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        popup.contentView.findViewById<View>(R.id.tv_reply_sort).performClick()
        // The predicate holds only when 郭先生's index is in 0 until 陈先生's index: indices 0 and 1
        // pass. A missing 郭先生 gives -1, outside the range, and a missing 陈先生 gives the empty range
        // 0 until -1, so polling continues.
        val byReply = rows(orders) { r -> r.map { contact(it) }.let { it.indexOf("郭先生") in 0 until it.indexOf("陈先生") } }
        // rows throws through check if the predicate never holds, so this only confirms that a
        // list came back.
        assertTrue(byReply.isNotEmpty())

        search(orders, "晾衣架")
        // The 全部 tab stays selected; the predicate waits for the list to shrink to exactly one
        // card.
        val found = rows(orders) { it.size == 1 && contact(it[0]) == "郭先生" }
        assertTrue(AppHarness.texts(found[0]).contains("已完成"))
        found[0].performClick()
        // AppHarness.next returns the activity started from orders, and the cast checks that the
        // card opened the resident detail.
        val detail = AppHarness.next(orders) as WorkOrderDetailActivity
        assertEquals("在线报修详情", title(detail))
        // The result of this wait is not asserted; the containsAll below fails instead if the
        // progress line never shows.
        AppHarness.waitUntil { layOut(detail); AppHarness.texts(detail.window.decorView).contains("进度:孙师傅已接单：马上到") }
        val texts = AppHarness.texts(detail.window.decorView)
        assertTrue(texts.containsAll(listOf("已完成", "阳台晾衣架脱落", "已重新固定晾衣架", "进度:处理完成：已重新固定晾衣架")))
        // imagesUnder counts the items in the picture list of the row titled 处理图片.
        assertEquals(1, imagesUnder(detail, "处理图片"))
        // the seeded picture loads from the stand-in
        assertTrue(AppHarness.waitUntil {
            // The drawable appears only after an asynchronous load, so layOut is repeated on each
            // poll and the safe call covers a view not yet created.
            layOut(detail); detail.window.decorView.findViewById<android.widget.ImageView>(R.id.iv_image)?.drawable != null
        })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_save).visibility)   // nothing to assign
    }

    @Test
    fun assignAWorkerToAnUntakenOrder() {
        val orders = AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), "在线报修") as WorkOrderActivity
        // The search runs inside 待解决, so the later empty-list check concerns this tab.
        tab(orders, "待解决")
        search(orders, "客厅灯")
        val row = rows(orders) { it.size == 1 && contact(it[0]) == "林女士" }[0]
        assertTrue(AppHarness.texts(row).contains("未受理"))
        row.performClick()
        val detail = AppHarness.next(orders) as WorkOrderDetailActivity
        AppHarness.waitUntil { layOut(detail); AppHarness.texts(detail.window.decorView).contains("客厅灯不亮") }

        // the workers of the order's work type (repair: 钱师傅, 孙师傅) in the picker
        detail.findViewById<View>(R.id.ll_service_man).performClick()
        // The picker views exist only once the worker list has arrived, so the test waits for
        // options1 before reading it.
        assertTrue(AppHarness.waitUntil { detail.window.decorView.findViewById<WheelView>(R.id.options1) != null })
        val wheel = detail.window.decorView.findViewById<WheelView>(R.id.options1)
        // Two workers are offered; setting currentItem to 1 selects the second, which the next
        // lines expect to be 孙师傅.
        assertEquals(2, wheel.itemsCount)
        wheel.currentItem = 1
        // tv_finish confirms the wheel selection and writes it into tv_service_man.
        detail.window.decorView.findViewById<View>(R.id.tv_finish).performClick()
        assertEquals("孙师傅", detail.findViewById<TextView>(R.id.tv_service_man).text.toString())

        detail.findViewById<View>(R.id.tv_save).performClick()
        // Saving finishes the detail. Waiting on isFinishing lets the save request complete before
        // the toast is read.
        assertTrue(AppHarness.waitUntil { detail.isFinishing })
        assertEquals("成功", AppHarness.toastText())

        // out of 待解决; under 已解决 with its worker
        search(orders, "客厅灯")
        // The same 待解决 search must now come up empty; cards is empty both for no rows and for the
        // empty layout.
        assertTrue(AppHarness.waitUntil { layOut(orders); cards(orders).isEmpty() })
        tab(orders, "已解决")
        search(orders, "客厅灯")
        val moved = rows(orders) { it.size == 1 && contact(it[0]) == "林女士" }[0]
        // The worker line must match the card's text exactly, including the colon and space.
        assertTrue(AppHarness.texts(moved).containsAll(listOf("已指派", "处理人员: 孙师傅")))
    }

    @Test
    fun acceptADispatchedTaskWithAMessage() {
        val tasks = openTasks()
        // The task screen opens on page 0, so search and rows act on that page without calling
        // tab.
        assertEquals(0, tasks.findViewById<ViewPager>(R.id.view_pager).currentItem)   // 未接任务
        search(tasks, "门锁")
        val row = rows(tasks) { it.size == 1 && contact(it[0]) == "黄先生" }[0]
        assertTrue(AppHarness.texts(row).contains("未接任务"))
        row.performClick()
        val detail = AppHarness.next(tasks) as WorkOrderDealDetailActivity
        AppHarness.waitUntil { layOut(detail); AppHarness.texts(detail.window.decorView).contains("入户门锁损坏") }

        // tv_accept opens the reply dialog; replyDialog waits until a dialog holding edit_reply
        // exists.
        detail.findViewById<View>(R.id.tv_accept).performClick()
        val dialog = replyDialog()
        dialog.findViewById<EditText>(R.id.edit_reply).setText("半小时后到")
        // tv_comfirm accepts the task and tv_close rejects it, as the next test shows; the ids are
        // used as the layout spells them.
        dialog.findViewById<View>(R.id.tv_comfirm).performClick()
        assertTrue(AppHarness.waitUntil { detail.isFinishing })
        // RESULT_OK is the result the list screen receives for the finished detail.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        search(tasks, "门锁")
        assertTrue(AppHarness.waitUntil { layOut(tasks); cards(tasks).isEmpty() })
        tab(tasks, "未处理")
        search(tasks, "门锁")
        // An accepted task leaves the first page and appears under 未处理.
        val accepted = rows(tasks) { it.size == 1 && contact(it[0]) == "黄先生" }[0]
        accepted.performClick()
        val again = AppHarness.next(tasks) as WorkOrderDealDetailActivity
        // The progress line joins the worker name, 已接单 and the message typed in the dialog.
        assertTrue(AppHarness.waitUntil { layOut(again); AppHarness.texts(again.window.decorView).contains("进度:钱师傅已接单：半小时后到") })
    }

    @Test
    fun rejectingFromTheListSendsTheOrderBackToTheResidentsPendingList() {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val tasks = AppHarness.openWorkTile(main, "未接任务") as WorkOrderDealActivity
        search(tasks, "窗户")
        val row = rows(tasks) { it.size == 1 && contact(it[0]) == "何女士" }[0]
        // iv_accept on the card opens the same reply dialog directly from the list, without the
        // detail screen.
        row.findViewById<View>(R.id.iv_accept).performClick()
        val dialog = replyDialog()
        dialog.findViewById<EditText>(R.id.edit_reply).setText("配件缺货，无法处理")
        dialog.findViewById<View>(R.id.tv_close).performClick()   // 拒绝
        // The search key stays applied, so an empty list means the rejected task left 未接任务.
        assertTrue(AppHarness.waitUntil { layOut(tasks); cards(tasks).isEmpty() })

        // Reusing main opens the resident list from the same logged-in workbench.
        val orders = AppHarness.openWorkTile(main, "在线报修") as WorkOrderActivity
        tab(orders, "待解决")
        search(orders, "窗户")
        val back = rows(orders) { it.size == 1 && contact(it[0]) == "何女士" }[0]
        assertTrue(AppHarness.texts(back).contains("未受理"))
        // The returned order must carry no worker line at all.
        assertFalse(AppHarness.texts(back).any { it.startsWith("处理人员") })
    }

    @Test
    fun anEmptyMessageAsksForContentAndSendsNothing() {
        val tasks = openTasks()
        search(tasks, "楼道灯")
        rows(tasks) { it.size == 1 && contact(it[0]) == "罗先生" }[0].performClick()
        val detail = AppHarness.next(tasks) as WorkOrderDealDetailActivity
        detail.findViewById<View>(R.id.tv_accept).performClick()
        val dialog = replyDialog()
        // Nothing has been typed, so the confirm and reject buttons must both refuse with the same
        // toast.
        dialog.findViewById<View>(R.id.tv_comfirm).performClick()
        assertEquals("请输入内容", AppHarness.toastText())
        dialog.findViewById<View>(R.id.tv_close).performClick()
        assertEquals("请输入内容", AppHarness.toastText())
        // A predicate that never holds turns waitUntil into a fixed 1000 ms pause, giving any
        // stray request time to land before the dialog is checked.
        AppHarness.waitUntil(1000) { false }
        assertTrue(dialog.isShowing)
        assertFalse(detail.isFinishing)

        // still waiting to be accepted
        search(tasks, "楼道灯")
        AppHarness.waitUntil(1000) { false }
        // Any single card is accepted here, since the key narrows the list to one order.
        assertTrue(AppHarness.texts(rows(tasks) { it.size == 1 }[0]).contains("未接任务"))
    }

    @Test
    fun recordProgressOnAnAcceptedTask() {
        // openTask already asserts that ll_deal, the block holding the progress and completion
        // inputs, is visible.
        val detail = openTask(AppHarness.loginAs("admin", "物业管理员"), "未处理", "下水", "马先生")
        assertTrue(AppHarness.waitUntil { layOut(detail); AppHarness.texts(detail.window.decorView).contains("进度:钱师傅已接单：下午上门") })
        detail.findViewById<EditText>(R.id.edt_progress).setText("已疏通，观察一天")
        detail.findViewById<View>(R.id.tv_comfirm).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "成功" })
        // firstOrNull checks that the new step sits at the top of the list.
        assertTrue(AppHarness.waitUntil { layOut(detail); progress(detail).firstOrNull() == "进度:已疏通，观察一天" })
        assertEquals("", detail.findViewById<EditText>(R.id.edt_progress).text.toString())
        // The earlier acceptance step stays in the list below the new one.
        assertTrue(progress(detail).contains("进度:钱师傅已接单：下午上门"))
    }

    @Test
    fun completeATaskWithADescriptionAndTwoUploadedPhotos() {
        // Granting both storage permissions up front lets the picture-adding flow go ahead without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = AppHarness.loginAs("admin", "物业管理员")
        val detail = openTask(main, "未处理", "空调", "高女士")
        // Checking rb_complete selects the completion action that edt_complete and tv_complete
        // belong to.
        detail.findViewById<RadioButton>(R.id.rb_complete).isChecked = true
        detail.findViewById<EditText>(R.id.edt_complete).setText("已更换减震垫")
        // Each file holds distinct text, so the final assertion can match the served content back
        // to the written files in order.
        val photos = listOf("before", "after").map { name ->
            File(detail.cacheDir, "$name.jpg").apply { writeBytes(("jpeg " + name).toByteArray()) }
        }
        // The grid starts with only the add cell, so after upload i it has i + 2 cells: 2 after
        // the first photo and 3 after the second.
        for ((i, photo) in photos.withIndex()) {
            // the last cell of the grid adds a picture: 相册 → the picker → its result is uploaded
            layOut(detail)
            val grid = detail.findViewById<RecyclerView>(R.id.rv_img)
            // The layOut just before creates the grid's children, so the last child is the add
            // cell.
            grid.getChildAt(grid.childCount - 1).performClick()
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
            popup.contentView.findViewById<View>(R.id.tv_option1).performClick()
            // The picker activity never runs. Its launch is taken from the shadow, and a result in
            // the picker's own format is fed back with receiveResult.
            val pick = shadowOf(detail).nextStartedActivityForResult
            assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode)
            shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(listOf(LocalMedia(photo.path))))
            // The grid grows only once the upload answers, hence the wait.
            assertTrue(AppHarness.waitUntil { layOut(detail); grid.childCount == i + 2 })
        }

        detail.findViewById<View>(R.id.tv_complete).performClick()
        assertTrue(AppHarness.waitUntil { detail.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        // under 已处理, with the result and both photos as the backend serves them
        val tasks = AppHarness.openWorkTile(main, "未接任务") as WorkOrderDealActivity
        tab(tasks, "已处理")
        search(tasks, "空调")
        rows(tasks) { it.size == 1 && contact(it[0]) == "高女士" }[0].performClick()
        val done = AppHarness.next(tasks) as WorkOrderDealDetailActivity
        assertTrue(AppHarness.waitUntil { layOut(done); AppHarness.texts(done.window.decorView).contains("已更换减震垫") })
        assertEquals(2, imagesUnder(done, "处理图片"))
        // The detail rows are WorkOrderDetailInfo items, and the 处理图片 row's content is cast to a
        // list of URL strings.
        val list = done.findViewById<RecyclerView>(R.id.recycler_view).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        @Suppress("UNCHECKED_CAST")
        val urls = list.data.map { it as com.priderio.wuye.mvp.model.bean.WorkOrderDetailInfo }
            .first { it.title == "处理图片" }.content as List<String>
        // Reading each URL downloads the served file; matching it against the written text checks
        // that both uploads kept their bytes and their order.
        assertEquals(photos.map { it.readText() }, urls.map { URL(it).readText() })
    }

    // ---- helpers ----

    /** 工作台 → 未接任务 as 物业管理员: the task lists. */
    private fun openTasks(): WorkOrderDealActivity =
        AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), "未接任务") as WorkOrderDealActivity

    /**
     * Opens the task tile from an already logged-in activity, selects the tab, narrows the list by
     * key and contact, and returns the task detail. It fails inside rows if no single matching
     * card appears.
     */
    private fun openTask(main: Activity, tabTitle: String, key: String, contact: String): WorkOrderDealDetailActivity {
        val tasks = AppHarness.openWorkTile(main, "未接任务") as WorkOrderDealActivity
        tab(tasks, tabTitle)
        search(tasks, key)
        rows(tasks) { it.size == 1 && contact(it[0]) == contact }[0].performClick()
        val detail = AppHarness.next(tasks) as WorkOrderDealDetailActivity
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_deal).visibility)
        return detail
    }

    /** Lays the activity out on a tall screen, so every card and detail row is created. */
    private fun layOut(activity: Activity) {
        // Cards and images exist as children only after this pass, so callers repeat it before
        // every read of childCount or child views.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 12000)
    }

    private fun title(activity: Activity): String =
        activity.findViewById<com.priderio.wuye.view.TitleLayout>(R.id.common_toolbar).textViewTitle.text.toString()

    /**
     * Any activity that is not a WorkOrderActivity is cast to WorkOrderDealActivity, so a third
     * kind of screen throws here.
     */
    private fun fragments(activity: Activity): List<Fragment> =
        (activity as? WorkOrderActivity)?.fragments ?: (activity as WorkOrderDealActivity).fragments

    /** The page of the tab on screen. */
    private fun page(activity: Activity): View =
        fragments(activity)[activity.findViewById<ViewPager>(R.id.view_pager).currentItem].requireView()

    private fun tab(activity: Activity, title: String) {
        // findText looks for the title inside the tab indicator; the !! throws if no such tab
        // exists.
        AppHarness.findText(activity.findViewById(R.id.magic_indicator), title)!!.performClick()
        // A fixed 500 ms pause lets the page switch and its load start before callers poll.
        AppHarness.waitUntil(500) { false }
    }

    private fun search(activity: Activity, key: String) {
        // the page's first load, if still under way, could answer after the search and undo it
        AppHarness.waitUntil(3000) { layOut(activity); cards(activity).isNotEmpty() }
        val page = page(activity)
        page.findViewById<EditText>(R.id.et_search_key).setText(key)
        page.findViewById<View>(R.id.tv_search).performClick()
        // A short fixed pause so the search request is sent before callers start polling.
        AppHarness.waitUntil(300) { false }
    }

    /** The order cards the page on screen shows (none while it shows its empty layout). */
    private fun cards(activity: Activity): List<View> {
        // The elvis operator covers a page whose list view is absent.
        val list = page(activity).findViewById<RecyclerView>(R.id.common_recyclerView) ?: return emptyList()
        // Only children with a contact line count, which leaves out children of the list that are
        // not order cards.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { contact(it) != null }
    }

    /** Waits until the cards on screen satisfy [done] and returns them. */
    private fun rows(activity: Activity, done: (List<View>) -> Boolean): List<View> {
        // On timeout, check throws IllegalStateException listing the texts of the cards then on
        // screen.
        check(AppHarness.waitUntil { layOut(activity); done(cards(activity)) }) {
            "cards: " + cards(activity).map { AppHarness.texts(it) }
        }
        return cards(activity)
    }

    /**
     * Returns null when no text starts with the prefix; cards relies on this to tell cards from
     * other views.
     */
    private fun contact(card: View): String? =
        AppHarness.texts(card).firstOrNull { it.startsWith("联系人: ") }?.removePrefix("联系人: ")

    /** How many pictures the detail row titled [title] shows. */
    private fun imagesUnder(activity: Activity, title: String): Int {
        layOut(activity)
        // Climbs from the title text to the row that is a direct child of a RecyclerView, then
        // counts that row's rv_list items. It throws if the title is not on screen.
        var row = AppHarness.findText(activity.window.decorView, title)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        return row.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount
    }

    /** The progress steps the task detail shows, latest first. */
    private fun progress(detail: Activity): List<String> =
        AppHarness.texts(detail.findViewById(R.id.rv_progress)).filter { it.startsWith("进度:") }

    private fun replyDialog(): android.app.Dialog {
        // The dialog appears only after the click is handled, so this polls for one that holds
        // edit_reply.
        check(AppHarness.waitUntil { AppHarness.dialog()?.findViewById<View>(R.id.edit_reply) != null }) { "no reply dialog" }
        return AppHarness.dialog()!!
    }
}
