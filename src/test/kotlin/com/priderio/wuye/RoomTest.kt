/*
 * Robolectric tests of room management: picking a room level by level, searching rooms by
 * resident, and viewing a room's member list and one member's details. They also cover adding,
 * editing and deleting a member, and binding a picked face photo. openRoomManage logs in and opens
 * the room tile, and openMembers goes on through search and the room screen to the member list.
 * The tapRow overloads wait for a row showing a text, or take a position, and click it. For
 * screens started for a result, openForResult returns the started activity, and deliverResult
 * hands the finished child's result code and intent back to the parent through Robolectric
 * shadows, so the parent can refresh.
 */
package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.priderio.wuye.ui.activity.AddOrEditMemberActivity
import com.priderio.wuye.ui.activity.FaceSetActivity
import com.priderio.wuye.ui.activity.HouseInfoActivity
import com.priderio.wuye.ui.activity.HouseManageActivity
import com.priderio.wuye.ui.activity.MemberInfoActivity
import com.priderio.wuye.ui.activity.MemberListActivity
import com.priderio.wuye.utils.PictureSelectActivity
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

/** Buildings and rooms, a room's residents, adding, editing and deleting one, face photos. */
@RunWith(RobolectricTestRunner::class)
class RoomTest {

    /**
     * Each test begins with AppHarness.freshInstall(), so members added or deleted in one test do
     * not leak into another.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun pickingBuildingUnitFloorAndRoomShowsTheRoom() {
        val houses = openRoomManage()
        // Each tap fills the next level's list, and tapRow waits for its row to appear, so no
        // extra wait is needed between levels.
        tapRow(houses, R.id.recycler_view1, "1号楼")
        tapRow(houses, R.id.recycler_view2, "1单元")
        tapRow(houses, R.id.recycler_view3, "1层")
        tapRow(houses, R.id.recycler_view4, "101")

        val info = AppHarness.next(houses)
        assertTrue(info is HouseInfoActivity)
        // The room id joins the four picked levels with '>', for example 1号楼>1单元>1层>101.
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_room_id) == "1号楼>1单元>1层>101" })
        assertEquals("89.5㎡", text(info, R.id.tv_area))
        assertEquals("住宅", text(info, R.id.tv_type))
        assertEquals("已入住", text(info, R.id.tv_use_status))
        assertEquals("张伟", text(info, R.id.tv_name))
        assertEquals("2", text(info, R.id.tv_num))
    }

    @Test
    fun searchFindsRoomsByResidentAndShowsAnEmptyListWhenNothingMatches() {
        val houses = openRoomManage()
        val results = houses.findViewById<RecyclerView>(R.id.rv_search_result)
        // Searching 钱多多 finds the room whose bracketed name is 李强, so the search matches
        // residents, not only the named person.
        houses.findViewById<EditText>(R.id.et_search).setText("钱多多")
        tapRow(houses, R.id.rv_search_result, "【李强】1号楼,1单元,1层,102")
        val info = AppHarness.next(houses)
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_room_id) == "1号楼>1单元>1层>102" })

        houses.findViewById<EditText>(R.id.et_search).setText("查无此人")
        // The adapter count, not the child count, is polled, because it drops to 0 as soon as the
        // empty result arrives.
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(houses); results.adapter!!.itemCount == 0 })
        // An empty result keeps the list visible with no rows, rather than hiding it.
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(0, results.childCount)
    }

    @Test
    fun residentsOfARoomAndOneResidentsDetails() {
        val members = openMembers("张伟")
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(members); rowTexts(members).containsAll(listOf("张伟", "王芳")) })

        // Searching 王 must keep 王芳 and drop 张伟.
        search(members, "王")
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(members); rowTexts(members).let { "王芳" in it && "张伟" !in it } })

        search(members, "张")
        tapRow(members, R.id.recycler_view, "张伟")
        val owner = AppHarness.next(members)
        assertTrue(owner is MemberInfoActivity)
        assertTrue(AppHarness.waitUntil { text(owner, R.id.tv_name_value) == "张伟" })
        assertEquals("13900000101", text(owner, R.id.tv_phone_value))
        assertEquals("330102198001011234", text(owner, R.id.tv_idcard_value))
        assertEquals("IC1101", text(owner, R.id.tv_icnum_value))
        assertEquals("常住人口", text(owner, R.id.tv_attribute_value))
        // A layout pass is needed before reading the car, carport and extra-field lists, because
        // their rows exist only after layout.
        AppHarness.layOut(owner)
        // The car row text holds the plate among other text, so a contains match is used.
        assertTrue(AppHarness.texts(owner.findViewById(R.id.rv_car)).any { it.contains("浙A12345") })
        assertTrue(AppHarness.texts(owner.findViewById(R.id.rv_carport)).contains("地下车库"))
        assertTrue(AppHarness.texts(owner.findViewById(R.id.recycler_view)).containsAll(listOf("工作单位", "杭州电子厂")))
        // an owner can be edited but not deleted
        assertEquals(View.VISIBLE, owner.findViewById<View>(R.id.ll_edit).visibility)
        assertEquals(View.GONE, owner.findViewById<View>(R.id.ll_delete).visibility)
    }

    @Test
    fun addingAResidentShowsThemInTheList() {
        val members = openMembers("黄磊")
        val add = openForResult(members) { it.findViewById<View>(R.id.common_tv_more).performClick() }
        assertTrue(add is AddOrEditMemberActivity)
        // The add form shows the room without separators, unlike the '>' form on the room screen.
        assertTrue(AppHarness.waitUntil { text(add, R.id.tv_house_info) == "2号楼1单元1层101" })

        tapRow(add, R.id.rv_identity, "家属")
        val identities = add.findViewById<RecyclerView>(R.id.rv_identity)
        // The 家属 identity row holds its own nested relation list, so it is found again to reach
        // recycler_studentProp, and that RecyclerView is passed to tapRow directly.
        val family = (0 until identities.childCount).map { identities.getChildAt(it) }.first { "家属" in AppHarness.texts(it) }
        val relations = family.findViewById<RecyclerView>(R.id.recycler_studentProp)
        tapRow(add, relations, "子女")
        tapRow(add, R.id.rv_attribute, "常住人口")
        fillForm(add, "黄小明", "13900000301", "330102201201011234")
        add.findViewById<EditText>(R.id.edt_icnum).setText("IC3101")
        add.findViewById<EditText>(R.id.edt_notes).setText("随父居住")
        // Layout runs first so rv_apply has the 工作单位 row that extraField looks up.
        AppHarness.layOut(add)
        extraField(add, "工作单位").setText("文一小学")
        add.findViewById<View>(R.id.tv_finish).performClick()

        assertTrue(AppHarness.waitUntil { add.isFinishing })
        // The list refreshes only after the add screen's result is handed back to it.
        deliverResult(members, add)
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(members); "黄小明" in rowTexts(members) })
        tapRow(members, R.id.recycler_view, "黄小明")
        val added = AppHarness.next(members)
        assertTrue(AppHarness.waitUntil { text(added, R.id.tv_icnum_value) == "IC3101" })
        AppHarness.layOut(added)
        assertTrue(AppHarness.texts(added.findViewById(R.id.recycler_view)).contains("文一小学"))
    }

    @Test
    fun addingWithoutAnIdentitySaysChooseOneAndSendsNothing() {
        val members = openMembers("黄磊")
        val add = openForResult(members) { it.findViewById<View>(R.id.common_tv_more).performClick() }
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(add); rowTexts(add, R.id.rv_identity).contains("业主") })
        fillForm(add, "无身份", "13900000302", "330102201201021234")
        add.findViewById<View>(R.id.tv_finish).performClick()

        assertEquals("请选择身份", AppHarness.toastText())
        // A condition that is always false makes waitUntil run out, giving a one-second pause,
        // after which the toast text must still be the same.
        AppHarness.waitUntil(1000) { false }
        assertEquals("请选择身份", AppHarness.toastText())
        // The form stays open, so nothing was saved.
        assertFalse(add.isFinishing)
    }

    @Test
    fun editingAResidentShowsTheChange() {
        val members = openMembers("陈静")
        tapRow(members, R.id.recycler_view, "孙磊")
        val info = AppHarness.next(members)
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_name_value) == "孙磊" })
        val edit = openForResult(info) { it.findViewById<View>(R.id.tv_edit).performClick() }
        assertTrue(edit is AddOrEditMemberActivity)
        // The test waits until the form shows the member's current phone, so a prefill arriving
        // after setText cannot overwrite the new value.
        assertTrue(AppHarness.waitUntil { edit.findViewById<EditText>(R.id.edt_phone).text.toString() == "13900000106" })

        edit.findViewById<EditText>(R.id.edt_phone).setText("13911112222")
        AppHarness.layOut(edit)
        extraField(edit, "工作单位").setText("阿里云")
        edit.findViewById<View>(R.id.tv_finish).performClick()

        assertTrue(AppHarness.waitUntil { edit.isFinishing })
        // The result goes to the detail screen, which then shows the new phone and work unit.
        deliverResult(info, edit)
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_phone_value) == "13911112222" })
        AppHarness.layOut(info)
        assertTrue(AppHarness.texts(info.findViewById(R.id.recycler_view)).contains("阿里云"))
    }

    @Test
    fun deletingAResidentTakesThemOffTheList() {
        val members = openMembers("李强")
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(members); "钱多多" in rowTexts(members) })
        // The detail screen is opened through openForResult so the delete result can later be
        // handed back to the list.
        val info = openForResult(members) { tapRow(members, R.id.recycler_view, "钱多多") }
        // Delete is shown only for a non-owner here, whereas the owner 张伟 had ll_delete GONE.
        assertTrue(AppHarness.waitUntil { info.findViewById<View>(R.id.ll_delete).visibility == View.VISIBLE })

        info.findViewById<View>(R.id.tv_delete).performClick()
        AppHarness.dialog()!!.findViewById<View>(R.id.dialog_ok).performClick()

        assertTrue(AppHarness.waitUntil { info.isFinishing })
        assertEquals("删除成功", AppHarness.toastText())
        deliverResult(members, info)
        assertTrue(AppHarness.waitUntil {
            AppHarness.layOut(members)
            // 李强 must still be listed, which shows that the list reloaded rather than emptied.
            rowTexts(members).let { "李强" in it && "钱多多" !in it }
        })
    }

    @Test
    fun aPickedPhotoIsUploadedAndBoundAsTheResidentsFace() {
        val members = openMembers("刘洋")
        tapRow(members, R.id.recycler_view, "刘洋")
        val info = AppHarness.next(members)
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_name_value) == "刘洋" })
        info.findViewById<View>(R.id.common_tv_more).performClick()
        val face = AppHarness.next(info)
        assertTrue(face is FaceSetActivity)
        // the photo already bound, then the add tile
        assertTrue(AppHarness.waitUntil { faceTiles(face) == 2 })
        assertEquals(View.VISIBLE, face.findViewById<View>(R.id.tv_result).visibility)

        // Position 1 is the add tile after the single bound photo. This overload does not wait,
        // but faceTiles just laid out the list.
        tapRow(face, R.id.rv_upload_images, 1)
        // The popup is the latest one the application showed, and tv_option1 is its first option.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        popup.contentView.findViewById<View>(R.id.tv_option1).performClick()
        // the user allows reading pictures, and PictureSelector opens
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric shows no permission dialog, so the permissions are granted on the shadow and
        // the callback is invoked directly, with 0 being PERMISSION_GRANTED for each.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        face.onRequestPermissionsResult(111, perms, intArrayOf(0, 0))
        // peek leaves the started intent in place. The picker must have been started for a result
        // with request code 188.
        val picker = shadowOf(face).peekNextStartedActivityForResult()!!
        assertEquals(PictureSelectActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(188, picker.requestCode)

        // Only a real file path is needed for LocalMedia, so a few bytes are enough.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // putIntentResult packs the picked media into an intent, which is delivered with RESULT_OK
        // as if the picker had returned.
        shadowOf(face).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(listOf(LocalMedia(photo.absolutePath))))
        // Three tiles means the bound photo, the new one and the add tile.
        assertTrue(AppHarness.waitUntil { faceTiles(face) == 3 })

        face.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(AppHarness.waitUntil { face.isFinishing })
        assertEquals("成功", AppHarness.toastText())

        info.findViewById<View>(R.id.common_tv_more).performClick()
        val again = AppHarness.next(info)
        // A freshly opened face screen also shows three tiles, so the photo was saved and not only
        // kept by the old screen.
        assertTrue(AppHarness.waitUntil { faceTiles(again) == 3 })
    }

    // ---- helpers ----

    private fun openRoomManage(): Activity {
        val main = AppHarness.loginAs("admin", "物业管理员")
        val houses = AppHarness.openWorkTile(main, "房间管理")!!
        assertTrue(houses is HouseManageActivity)
        return houses
    }

    /** Room management → search the owner → the room → 查看成员. */
    private fun openMembers(owner: String): Activity {
        val houses = openRoomManage()
        houses.findViewById<EditText>(R.id.et_search).setText(owner)
        // exact is false because the row text continues after the bracketed name with the room
        // address.
        tapRow(houses, R.id.rv_search_result, "【$owner】", exact = false)
        val info = AppHarness.next(houses)
        assertTrue(AppHarness.waitUntil { text(info, R.id.tv_name) == owner })
        info.findViewById<View>(R.id.iv_check_member).performClick()
        val members = AppHarness.next(info)
        assertTrue(members is MemberListActivity)
        // The member list is returned only once the owner appears in it.
        assertTrue(AppHarness.waitUntil { AppHarness.layOut(members); owner in rowTexts(members) })
        return members
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Defaults to the member list's RecyclerView.
     */
    private fun rowTexts(activity: Activity, id: Int = R.id.recycler_view): List<String> =
        AppHarness.texts(activity.findViewById<RecyclerView>(id))

    private fun tapRow(activity: Activity, id: Int, text: String, exact: Boolean = true) =
        tapRow(activity, activity.findViewById<RecyclerView>(id), text, exact)

    /** Waits for the row of [list] that shows [text] and taps it. */
    private fun tapRow(activity: Activity, list: RecyclerView, text: String, exact: Boolean = true) {
        // row() is a local function, so each poll re-reads the list's current children.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { r -> AppHarness.texts(r).any { if (exact) it == text else it.contains(text) } }
        // On timeout, check throws with every text of the list, to show what was there.
        check(AppHarness.waitUntil { AppHarness.layOut(activity); row() != null }) {
            "no row $text in " + AppHarness.texts(list)
        }
        row()!!.performClick()
        // A fixed 300 pause after the click, done by letting a false condition run out, gives the
        // started screen or the next list time to appear.
        AppHarness.waitUntil(300) { false }
    }

    private fun tapRow(activity: Activity, id: Int, position: Int) {
        AppHarness.layOut(activity)
        // getChildAt counts attached views, so position matches adapter position only while the
        // list has not scrolled.
        activity.findViewById<RecyclerView>(id).getChildAt(position).performClick()
    }

    private fun search(members: Activity, key: String) {
        val bar = members.findViewById<View>(R.id.search_layout)
        bar.findViewById<EditText>(R.id.et_search_key).setText(key)
        // The filter is applied by the tv_search click after the key is typed.
        bar.findViewById<View>(R.id.tv_search).performClick()
    }

    private fun fillForm(form: Activity, name: String, phone: String, idCard: String) {
        form.findViewById<EditText>(R.id.edt_name).setText(name)
        form.findViewById<EditText>(R.id.edt_phone).setText(phone)
        form.findViewById<EditText>(R.id.edt_idnum).setText(idCard)
    }

    /** The input of the extra field titled [title]. */
    private fun extraField(form: Activity, title: String): EditText {
        val list = form.findViewById<RecyclerView>(R.id.rv_apply)
        // first throws if no laid-out row of rv_apply shows the title, so callers lay out the form
        // beforehand.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { title in AppHarness.texts(it) }
        return row.findViewById(R.id.edt_input)
    }

    private fun faceTiles(face: Activity): Int {
        AppHarness.layOut(face)
        // Adapter items are counted, not attached children, so tiles that are not yet laid out
        // still count.
        return face.findViewById<RecyclerView>(R.id.rv_upload_images).adapter!!.itemCount
    }

    /** Does [open] on [from] and returns the activity it started for a result. */
    private fun openForResult(from: Activity, open: (Activity) -> Unit): Activity {
        open(from)
        return AppHarness.next(from)
    }

    /** Hands the finished [child]'s result back to [parent], as Android does. */
    private fun deliverResult(parent: Activity, child: Activity) {
        // resultIntent is null when the child finished without result data, and receiveResult
        // still delivers the result code.
        val result: Intent? = shadowOf(child).resultIntent
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, result)
    }

}
