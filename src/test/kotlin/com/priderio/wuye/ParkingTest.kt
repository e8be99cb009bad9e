/*
 * Robolectric tests for the property administrator's parking screens: spaces, garages reached from
 * the spaces screen, and vehicles, all on the backend's seeded parking data. Each test opens a
 * workbench tile through openTile, waits on the list with rows or search, and acts on a row by its
 * index among the visible record rows (edit, delete, openDetail). Forms are filled through pick
 * for wheel pickers and pickOwner for the room picker, whose result is handed back by hand.
 * Records a test creates carry the per-instance tag in their names, and each add-edit-delete test
 * removes its own record at the end.
 */
package com.priderio.wuye

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.priderio.wuye.ui.activity.AddOrEditCarActivity
import com.priderio.wuye.ui.activity.AddOrEditGarageActivity
import com.priderio.wuye.ui.activity.AddOrEditParkingActivity
import com.priderio.wuye.ui.activity.CarManageActivity
import com.priderio.wuye.ui.activity.GarageManageActivity
import com.priderio.wuye.ui.activity.ParkDetailActivity
import com.priderio.wuye.ui.activity.ParkManageActivity
import com.priderio.wuye.ui.activity.SelectRoomActivity
import com.priderio.wuye.view.TitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * As 物业管理员 from the workbench: parking spaces (车位管理), garages (车位管理 → 车库管理)
 * and vehicles (车辆管理), over seed/parking.json. Each test adds the records it edits and deletes,
 * under a name of its own.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingTest {

    /**
     * This runs before every test, so each one logs in again from the same install state.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    /**
     * The tag is the last five decimal digits of System.nanoTime. JUnit creates a new instance for
     * each test, so each test gets its own value; a nanoTime of 123456789012 gives "89012".
     */
    private val tag = System.nanoTime().toString().takeLast(5)

    @Test
    fun addViewEditAndDeleteAParkingSpace() {
        // The cast fails with ClassCastException if the tile opens a different screen.
        val spaces = openTile("车位管理") as ParkManageActivity
        assertTrue(rows(spaces) { r -> r.any { it.contains("B1-001") } }.isNotEmpty())
        // pull up the second page (10 a page); a search then shows only its matches
        val list = spaces.findViewById<RecyclerView>(R.id.common_recyclerView)
        // A page holds 10 rows. Waiting for exactly 10 makes sure the first page has arrived
        // before the pull-up asks for the next one.
        assertTrue(AppHarness.waitUntil { list.adapter?.itemCount == 10 })
        AppHarness.pullUp(spaces)
        // More than 10 items means the second page was added below the first.
        assertTrue(AppHarness.waitUntil { list.adapter!!.itemCount > 10 })
        // `done` demands three rows, each of whose first text starts with "D-0". The size is then
        // asserted again on the returned rows.
        assertEquals(3, search(spaces, "D-0") { it.size == 3 && it.all { r -> r[0].startsWith("D-0") } }.size)

        // a space with a vehicle on it stays
        search(spaces, "B1-001") { it.size == 1 }
        // This space has a vehicle bound to it, so the backend refuses the delete. The refusal
        // arrives as a toast after the reply, so it is polled for.
        delete(spaces, 0)
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "该车位已绑定车辆，不能删除" })

        AppHarness.findText(spaces.window.decorView, "添加车位")!!.performClick()
        val add = AppHarness.next(spaces) as AddOrEditParkingActivity
        assertEquals("添加车位", titleOf(add))
        // With the tag "89012", for example, the number is "T44-89012". Searching for it then
        // matches only this test's space.
        val num = "T44-$tag"
        add.findViewById<EditText>(R.id.et_parking_num).setText(num)
        add.findViewById<EditText>(R.id.et_area).setText("11.5")
        add.findViewById<View>(R.id.rl_choose_garage).performClick()
        // The garage picker confirms with btn_confirm, while the level, colour and space pickers
        // use btn_submit.
        pick(add, "地面停车场", R.id.btn_confirm)
        assertEquals("地面停车场", add.findViewById<TextView>(R.id.tv_choose_garage).text.toString())
        // The owner is picked through the room picker, and the form shows the owner name that
        // picker returns.
        pickOwner(add, R.id.rl_boundOwner, "罗文斌")
        assertEquals("罗文斌", add.findViewById<TextView>(R.id.tv_boundOwner).text.toString())
        assertTrue(AppHarness.waitUntil { add.findViewById<View>(R.id.rl_park_level).visibility == View.VISIBLE })   // getParkConfig
        add.findViewById<View>(R.id.rl_park_level).performClick()
        // The level row is tapped only once it has turned visible, which is why the line before
        // waits for it.
        pick(add, "子车位", R.id.btn_submit)
        add.findViewById<EditText>(R.id.et_remarks).setText("访客专用")
        add.findViewById<View>(R.id.btn_save).performClick()
        // The form finishes only when the save succeeds. A validation failure keeps it open, as
        // the number-less test shows.
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        val row = search(spaces, num) { it.size == 1 }[0]
        // A new space with no vehicle on it shows 空置. Type and remark appear with their labels.
        assertTrue(row.containsAll(listOf(num, "11.5", "备注：访客专用", "车位类型：子车位", "空置")))
        // The detail page adds "㎡" to the area. The owner phone comes from the picked room, not
        // from the form.
        assertEquals(listOf("所属车库" to "地面停车场", "业主" to "罗文斌", "业主电话" to "13700006003", "产权面积" to "11.5㎡"),
            detail(spaces, 0, "车位详情", "所属车库", "业主", "业主电话", "产权面积"))

        // edit: the form comes filled from parkingPositionDetail; the owner stays bound
        edit(spaces, 0)
        val edit = AppHarness.next(spaces) as AddOrEditParkingActivity
        assertEquals("编辑车位", titleOf(edit))
        // The edit form fills in after its detail reply arrives. Waiting on the garage text comes
        // first, so the other fields are read only once the reply is in.
        assertTrue(AppHarness.waitUntil { edit.findViewById<TextView>(R.id.tv_choose_garage).text.toString() == "地面停车场" })
        assertEquals(num, edit.findViewById<EditText>(R.id.et_parking_num).text.toString())
        assertEquals("访客专用", edit.findViewById<EditText>(R.id.et_remarks).text.toString())
        edit.findViewById<EditText>(R.id.et_area).setText("13")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { edit.isFinishing })
        // After the edit, the row must show the new area "13" entered as-is. The detail below then
        // reads "13㎡".
        search(spaces, num) { it.size == 1 && it[0].contains("13") }
        assertEquals(listOf("业主" to "罗文斌", "产权面积" to "13㎡"), detail(spaces, 0, "车位详情", "业主", "产权面积"))

        delete(spaces, 0)
        // An empty result means the delete reached the backend. `rows` waits for it.
        search(spaces, num) { it.isEmpty() }
    }

    @Test
    fun aSpaceWithoutANumberIsNotSent() {
        val spaces = openTile("车位管理") as ParkManageActivity
        AppHarness.findText(spaces.window.decorView, "添加车位")!!.performClick()
        val add = AppHarness.next(spaces) as AddOrEditParkingActivity
        add.findViewById<EditText>(R.id.et_area).setText("12")
        // The missing number is caught before any request. The toast is read right after the tap,
        // and the form stays open.
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请填写车位号", AppHarness.toastText())
        assertTrue(!add.isFinishing)
    }

    @Test
    fun addViewEditAndDeleteAGarage() {
        val garages = openGarages()
        assertTrue(rows(garages) { r -> r.any { it.contains("地下一层车库") } }.isNotEmpty())

        // a garage that holds spaces stays
        search(garages, "地下一层车库") { it.size == 1 }
        // A garage that still holds spaces is refused by the backend in the same way as a bound
        // space.
        delete(garages, 0)
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "该车库下还有车位，不能删除" })

        AppHarness.findText(garages.window.decorView, "添加车库")!!.performClick()
        val add = AppHarness.next(garages) as AddOrEditGarageActivity
        assertEquals("添加车库", titleOf(add))
        val name = "北门车库$tag"
        // Garage and vehicle fields are included layouts that share the id et_value, so value()
        // looks inside each include.
        value(add, R.id.include_name).setText(name)
        value(add, R.id.include_address).setText("小区北门")
        // The remark include reuses the same et_remarks id as the parking-space form.
        add.findViewById<View>(R.id.include_remark).findViewById<EditText>(R.id.et_remarks).setText("夜间开放")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        val row = search(garages, name) { it.size == 1 }[0]
        assertTrue(row.containsAll(listOf(name, "地址：小区北门", "备注：夜间开放")))
        // A new garage holds no spaces, so its detail shows a space count of 0.
        assertEquals(listOf("车库名称" to name, "地址" to "小区北门", "车位数" to "0"),
            detail(garages, 0, "车库详情", "车库名称", "地址", "车位数"))

        edit(garages, 0)
        val edit = AppHarness.next(garages) as AddOrEditGarageActivity
        assertEquals("编辑车库", titleOf(edit))
        // The edit form fills from a reply. The name is polled for before the remark is read.
        assertTrue(AppHarness.waitUntil { value(edit, R.id.include_name).text.toString() == name })
        assertEquals("夜间开放", edit.findViewById<View>(R.id.include_remark).findViewById<EditText>(R.id.et_remarks).text.toString())
        value(edit, R.id.include_address).setText("小区北门西侧")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { edit.isFinishing })
        // The new address must show in the row that the search finds.
        search(garages, name) { it.size == 1 && it[0].contains("地址：小区北门西侧") }

        delete(garages, 0)
        search(garages, name) { it.isEmpty() }
    }

    @Test
    fun aGarageWithoutANameIsNotSent() {
        val garages = openGarages()
        AppHarness.findText(garages.window.decorView, "添加车库")!!.performClick()
        val add = AppHarness.next(garages) as AddOrEditGarageActivity
        value(add, R.id.include_address).setText("小区北门")
        add.findViewById<View>(R.id.btn_save).performClick()
        // The name check also happens before any request, like the missing space number.
        assertEquals("请输入车库名称", AppHarness.toastText())
        assertTrue(!add.isFinishing)
    }

    @Test
    fun addViewEditAndDeleteAVehicle() {
        val cars = openTile("车辆管理") as CarManageActivity
        assertTrue(rows(cars) { r -> r.any { it.contains("浙A12345") } }.isNotEmpty())
        // A search by the seeded owner's name finds exactly one vehicle. Its row shows the plate
        // and the owner phone with its label.
        assertTrue(search(cars, "高雅婷") { it.size == 1 }[0].containsAll(listOf("浙A66888", "车主电话：13700006002")))

        AppHarness.findText(cars.window.decorView, "添加车辆")!!.performClick()
        val add = AppHarness.next(cars) as AddOrEditCarActivity
        assertEquals("添加车辆", titleOf(add))
        // The plate is "浙D" plus the tag, unique to this test instance.
        val plate = "浙D$tag"
        value(add, R.id.include_car_num).setText(plate)
        // the colour first, then a space further down its list than there are colours
        openColors(add)
        pick(add, "蓝色", R.id.btn_submit)
        add.findViewById<View>(R.id.include_parking_num).performClick()
        // B1-008 lies further down the space list than there are colours. Picking it therefore
        // checks the space wheel against its own list, not the colour list.
        pick(add, "B1-008", R.id.btn_submit)
        value(add, R.id.include_stop_num).setText("K$tag")
        // Picking the owner fills both the owner-name and owner-phone rows on the form.
        pickOwner(add, R.id.include_person, "谢明")
        assertEquals("谢明", value(add, R.id.include_car_owner_name).text.toString())
        assertEquals("13700006004", value(add, R.id.include_car_owner_phone).text.toString())
        value(add, R.id.include_car_device).setText("DEV-$tag")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        val row = search(cars, plate) { it.size == 1 }[0]
        assertTrue(row.containsAll(listOf(plate, "车主姓名：谢明", "停车卡号：K$tag")))
        // The detail screen is kept open, because the phone row is tapped on it below.
        val detailScreen = openDetail(cars, 0, "车辆详情")
        assertEquals(listOf("车位号" to "B1-008", "车辆颜色" to "蓝色", "设备号" to "DEV-$tag"),
            values(detailScreen, "车位号", "车辆颜色", "设备号"))
        // tapping the owner's phone dials it
        waitForRow(detailScreen, "车主电话").performClick()
        // The detail page dials with ACTION_VIEW, unlike the settings screen, which uses
        // ACTION_CALL.
        val call = shadowOf(detailScreen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, call.action)
        assertEquals("tel:13700006004", call.data.toString())

        // edit: filled from parkingCarDetail; the space stays, the card number changes
        edit(cars, 0)
        val edit = AppHarness.next(cars) as AddOrEditCarActivity
        assertEquals("编辑车辆", titleOf(edit))
        assertTrue(AppHarness.waitUntil { value(edit, R.id.include_car_num).text.toString() == plate })
        // The space picked when the vehicle was added must still show in the edit form.
        assertEquals("B1-008", edit.findViewById<View>(R.id.include_parking_num).findViewById<TextView>(R.id.tv_choose).text.toString())
        openColors(edit)
        pick(edit, "白色", R.id.btn_submit)
        value(edit, R.id.include_stop_num).setText("N$tag")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(AppHarness.waitUntil { edit.isFinishing })
        search(cars, plate) { it.size == 1 && it[0].contains("停车卡号：N$tag") }
        // The detail shows the new colour and the unchanged space.
        assertEquals(listOf("车位号" to "B1-008", "车辆颜色" to "白色"), detail(cars, 0, "车辆详情", "车位号", "车辆颜色"))

        delete(cars, 0)
        // An empty search confirms that the vehicle is gone from the backend.
        search(cars, plate) { it.isEmpty() }
    }

    @Test
    fun aVehicleWithoutAPlateIsNotSent() {
        val cars = openTile("车辆管理") as CarManageActivity
        AppHarness.findText(cars.window.decorView, "添加车辆")!!.performClick()
        val add = AppHarness.next(cars) as AddOrEditCarActivity
        value(add, R.id.include_stop_num).setText("K1")
        add.findViewById<View>(R.id.btn_save).performClick()
        // A missing plate is reported before any request, and the form stays open.
        assertEquals("请输入车牌号", AppHarness.toastText())
        assertTrue(!add.isFinishing)
    }

    // ---- helpers ----

    private fun openTile(title: String): Activity =
        AppHarness.openWorkTile(AppHarness.loginAs("admin", "物业管理员"), title)!!.also { AppHarness.layOut(it) }

    /**
     * Garages have no tile of their own. They are reached through the floating button on the
     * spaces screen.
     */
    private fun openGarages(): GarageManageActivity {
        val spaces = openTile("车位管理")
        spaces.findViewById<View>(R.id.fab_garage_manage).performClick()
        val garages = AppHarness.next(spaces) as GarageManageActivity
        assertEquals("车库管理", titleOf(garages))
        return garages
    }

    /**
     * Every screen here uses the shared TitleLayout toolbar, so the title is read from its title
     * view.
     */
    private fun titleOf(activity: Activity): String =
        activity.findViewById<TitleLayout>(R.id.common_toolbar).textViewTitle.text.toString()

    /** The list's row views (none while the empty or loading layout stands in for it). */
    private fun rowViews(list: Activity): List<View> {
        // Screens without the shared RecyclerView id give no rows.
        val recycler = list.findViewById<RecyclerView>(R.id.common_recyclerView) ?: return emptyList()
        if (!recycler.isAttachedToWindow) return emptyList()
        // Children without an iv_edit button are not counted. The indexes taken by edit, delete
        // and openDetail count only record rows that are on screen.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.filter { it.findViewById<View>(R.id.iv_edit) != null }
    }

    /** The rows' texts once [done] holds for them. */
    private fun rows(list: Activity, done: (List<List<String>>) -> Boolean): List<List<String>> {
        // The texts are recomputed on each poll, so they always reflect the latest layout.
        fun texts() = rowViews(list).map { AppHarness.texts(it) }
        // The wait also requires that no dialog is showing. A list read while a dialog is up is
        // not taken as settled. On time-out, check throws with the row texts.
        check(AppHarness.waitUntil { AppHarness.layOut(list); done(texts()) && AppHarness.dialog() == null }) { "rows: " + texts() }
        return texts()
    }

    /** Types [key] into the search bar and taps 搜索; the rows once [done] holds. */
    private fun search(list: Activity, key: String, done: (List<List<String>>) -> Boolean): List<List<String>> {
        // The first call only waits until the list has settled, so the key is not typed while a
        // load is still running.
        rows(list) { true }
        list.findViewById<EditText>(R.id.et_search_key).setText(key)
        list.findViewById<View>(R.id.tv_search).performClick()
        return rows(list, done)
    }

    /**
     * An index past the visible record rows throws IndexOutOfBoundsException.
     */
    private fun edit(list: Activity, index: Int) = rowViews(list)[index].findViewById<View>(R.id.iv_edit).performClick()

    /** Taps the row's delete button and confirms. */
    private fun delete(list: Activity, index: Int) {
        rowViews(list)[index].findViewById<View>(R.id.iv_delete).performClick()
        val dialog = AppHarness.dialog()!!
        // The confirm dialog must be up right after the tap, or `!!` fails.
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // The wait lets the delete reply arrive. A refusal toast or an empty search is checked by
        // the caller.
        AppHarness.waitUntil(500) { false }
    }

    /** Taps row [index] and returns the detail page it opens, titled [title]. */
    private fun openDetail(list: Activity, index: Int, title: String): ParkDetailActivity {
        rowViews(list)[index].performClick()
        // The cast fails if the row opens anything other than ParkDetailActivity.
        val page = AppHarness.next(list) as ParkDetailActivity
        assertEquals(title, titleOf(page))
        return page
    }

    /** Row [index]'s detail page: the values of the named rows. */
    private fun detail(list: Activity, index: Int, title: String, vararg names: String) =
        values(openDetail(list, index, title), *names)

    /**
     * Each detail row's last text is taken as its value. A row reading "产权面积", "13㎡" gives the
     * pair "产权面积" to "13㎡".
     */
    private fun values(page: Activity, vararg names: String): List<Pair<String, String>> =
        names.map { name -> name to AppHarness.texts(waitForRow(page, name)).last() }

    private fun waitForRow(page: Activity, name: String): View {
        // Detail rows are searched only under ll_show_detail, so a label elsewhere on the page
        // cannot match.
        val content = page.findViewById<android.view.ViewGroup>(R.id.ll_show_detail)
        check(AppHarness.waitUntil { AppHarness.layOut(page); AppHarness.findText(content, name) != null }) {
            "detail rows: " + AppHarness.texts(content)
        }
        // The label's parent is taken as the whole row, whose last text is its value and which is
        // the view tapped to dial.
        return AppHarness.findText(content, name)!!.parent as View
    }

    /** Taps 车辆颜色 once the colour list has come in its own reply (a tap before it only asks for it again). */
    private fun openColors(form: AddOrEditCarActivity) {
        // listColor is read straight from the form. The tap waits until the list is non-empty.
        check(AppHarness.waitUntil { form.listColor.isNotEmpty() }) { "no colours" }
        form.findViewById<View>(R.id.include_car_color).performClick()
    }

    /** In the open single-column picker, turns to [item] and taps the button [confirm]. */
    private fun pick(activity: Activity, item: String, confirm: Int) {
        // The picker is added to the activity's decor view, so the wheel is looked up there, not
        // in the content layout.
        fun wheel(): WheelView? = activity.window.decorView.findViewById(R.id.options1)
        // The wait ends only when a wheel is present and lists the item. After that, indexOf below
        // cannot return -1.
        check(AppHarness.waitUntil { wheel()?.let { item in items(it) } == true }) { "no picker with $item" }
        val wheel = wheel()!!
        // Setting currentItem selects the entry exactly as a scroll to it would, without any
        // gesture.
        wheel.currentItem = items(wheel).indexOf(item)
        var root: View = wheel
        // The loop climbs from the wheel to the first ancestor that contains the confirm button,
        // which is the picker's own root.
        while (root.findViewById<View>(confirm) == null) root = root.parent as View
        root.findViewById<View>(confirm).performClick()
        AppHarness.waitUntil(600) { false }   // the picker's dismiss animation
    }

    /** The items the wheel offers (the picker stand-in keeps them without a getter). */
    private fun items(wheel: WheelView): List<String> =
        (WheelView::class.java.getDeclaredField("items").apply { isAccessible = true }.get(wheel) as List<*>).map { it.toString() }

    /** Taps the owner row, searches the room picker for [name] and takes its one room. */
    private fun pickOwner(form: Activity, row: Int, name: String) {
        form.findViewById<View>(row).performClick()
        val select = AppHarness.next(form) as SelectRoomActivity
        // The room list is polled through its laid-out children, not through its adapter.
        val list = select.findViewById<RecyclerView>(R.id.rv_room_list)
        fun found() = (0 until list.childCount).map { list.getChildAt(it) }
        // The unfiltered list must show first. Otherwise the search could be typed before the
        // first reply and then be overwritten by it.
        check(AppHarness.waitUntil { AppHarness.layOut(select); found().isNotEmpty() })
        select.findViewById<EditText>(R.id.et_search_key).setText(name)
        select.findViewById<View>(R.id.tv_search).performClick()
        // Exactly one row must remain, and it must contain the name, before it is tapped.
        check(AppHarness.waitUntil { AppHarness.layOut(select); found().size == 1 && AppHarness.texts(found()[0]).contains(name) })
        found()[0].performClick()
        // Tapping a room sets the picker's result and finishes it.
        assertTrue(select.isFinishing)
        // Robolectric does not route the result between the two activities, so it is handed to the
        // form by hand with the picker's result code and intent.
        shadowOf(form).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    private fun value(activity: Activity, row: Int) =
        activity.findViewById<View>(row).findViewById<EditText>(R.id.et_value)
}
