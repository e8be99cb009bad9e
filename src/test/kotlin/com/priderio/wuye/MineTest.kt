/*
 * Robolectric tests that drive the Mine tab and the screens it opens (settings, password change,
 * update download, account deactivation) through the real activities, against the harness's
 * backend, whose JSON state the tests read and sometimes change. The helpers build on each other:
 * openMine logs in and switches tabs, tapCatalog clicks one of its rows, openSettings uses both,
 * and openResetPassword goes on from openSettings. A test that changes backend data either works
 * on an account of its own or puts the changed config back in a finally block.
 * AppHarness.freshInstall runs before each test, and one test calls it again partway through.
 */
package com.priderio.wuye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.priderio.wuye.common.Constants
import com.priderio.wuye.service.UpdateIntentService
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.ui.activity.MainActivity
import com.priderio.wuye.ui.activity.ResetPasswordActivity
import com.priderio.wuye.ui.activity.SettingActivity
import com.priderio.wuye.ui.activity.WebActivity
import com.priderio.wuye.view.dialog.UpdateDialog
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** The Mine tab, settings, change password, update the app, deactivate the account. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * JUnit runs this before every test method. A test that needs a second, clean start (the
     * password test) calls it again itself.
     */
    @Before
    fun freshInstall() = AppHarness.freshInstall()

    /** Logs in, taps the 我的 tab and waits for the card and the catalog rows. */
    private fun openMine(account: String, roleName: String, pwd: String = "123456"): Activity {
        // The default password "123456" is also the old password the reset tests submit, and the
        // password the backend keeps for the seeded staff account.
        val main = AppHarness.loginAs(account, roleName, pwd)
        val tabs = main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tab_layout)
        // The tab is found by its title text rather than by its index. `first` throws
        // NoSuchElementException when no tab reads 我的.
        var tab: View = tabs.getTitleView((0 until tabs.tabCount).first { tabs.getTitleView(it).text == "我的" })
        // The title view carries no listener of its own, so the loop climbs to the ancestor that
        // has one, which is the clickable tab cell. If nothing up to the decor view has one, the
        // cast of the decor's parent fails with ClassCastException.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        // layOut runs inside the poll so the catalog's RecyclerView binds its rows and 退出登录
        // becomes findable. When the wait runs out, check throws IllegalStateException and the
        // message lists every text on the screen.
        check(AppHarness.waitUntil { AppHarness.layOut(main); AppHarness.findText(main.window.decorView, "退出登录") != null }) {
            "Mine tab: " + AppHarness.texts(main.window.decorView)
        }
        // The condition never holds, so this call only lets its whole time-out pass before the
        // caller reads the card.
        AppHarness.waitUntil(500) { false } // getPhone answers too
        return main
    }

    /** Taps the Mine catalog row titled [title]. */
    private fun tapCatalog(main: Activity, title: String) {
        // `!!` fails at once with a NullPointerException when no view shows the title.
        var row: View = AppHarness.findText(main.window.decorView, title)!!
        // The loop stops at the RecyclerView's direct child, which is the row item whose click is
        // handled. The text view itself would not react to a tap.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The wait lets the activity or dialog that the tap opens come up before the caller looks
        // for it.
        AppHarness.waitUntil(300) { false }
    }

    private fun openSettings(account: String, roleName: String, pwd: String = "123456"): Activity {
        val main = openMine(account, roleName, pwd)
        tapCatalog(main, "设置")
        // The assertion on the next line checks that the screen reached from the Mine tab is
        // SettingActivity before the caller uses it as one.
        val settings = AppHarness.next(main)
        assertTrue(settings is SettingActivity)
        return settings
    }

    /**
     * The version tests raise the app update code in this object and must put it back. Other tests
     * read it as the seed left it.
     */
    private fun config(): JsonObject = AppHarness.backend.state.getAsJsonObject("config")

    @Test
    fun mineTabShowsTheCardAndCatalogAndLogsOut() {
        // The card values asserted below are those of the seeded admin account in the
        // property-administrator role.
        val main = openMine("admin", "物业管理员")
        val root = main.window.decorView
        assertEquals("李管理", main.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("WY0002", main.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals("翠苑一区 文一路 101 号", main.findViewById<TextView>(R.id.tv_address).text.toString())
        assertTrue(AppHarness.texts(root).containsAll(listOf("设置", "退出登录")))

        tapCatalog(main, "退出登录")
        // The confirm dialog comes up synchronously on the tap, so it is read without waiting.
        val dialog = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("是否退出登录？"))
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // Confirming starts LoginActivity and finishes the main screen. Both effects are checked.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        // Both the stored ticket and the in-memory Constants.ticket must be empty.
        // SPUtils.getString returns "" for a missing key, so this passes whether the key was
        // removed or cleared.
        assertEquals("", SPUtils.getInstance().getString("ticket"))
        assertEquals("", Constants.ticket)
    }

    @Test
    fun settingsShowVersionAndPhoneOpenPoliciesAndCallDialog() {
        val settings = openSettings("admin", "物业管理员")
        // The version label is built from the app's version name. The phone number comes from the
        // backend config.
        assertEquals("V1.2.2", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("400-800-1234", settings.findViewById<TextView>(R.id.tv_phone).text.toString())
        // role 2: no 修改密码 row
        assertEquals(View.GONE, settings.findViewById<View>(R.id.item_reset_pwd).visibility)

        // Each policy link opens WebActivity with actionUrl set to the backend's base URL plus a
        // page path. The assertions therefore also check that the app talks to the harness's
        // backend.
        settings.findViewById<View>(R.id.tv_user_policy).performClick()
        // nextStartedActivity takes the intent out of the shadow's queue, so the second link's
        // intent is the next one read.
        val agreement = shadowOf(settings).nextStartedActivity
        assertEquals(WebActivity::class.java.name, agreement.component!!.className)
        assertEquals(AppHarness.backend.url() + "/page/agreement", agreement.getStringExtra("actionUrl"))
        settings.findViewById<View>(R.id.tv_secret_policy).performClick()
        val privacy = shadowOf(settings).nextStartedActivity
        assertEquals("隐私政策", privacy.getStringExtra("title"))
        assertEquals(AppHarness.backend.url() + "/page/privacy", privacy.getStringExtra("actionUrl"))

        // tapping the phone asks for CALL_PHONE; once granted, the call dialog opens over the screen
        settings.findViewById<View>(R.id.tv_phone).performClick()
        // Tapping only records a permission request. Robolectric shows no system prompt, and the
        // first requested permission must be CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(settings).lastRequestedPermission.requestedPermissions[0])
        // The permission is granted in the shadow application before the result is handed over.
        // Any permission check made while the result is handled then sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // Robolectric delivers no permission result by itself, so the test calls the handler
        // directly, with request code 0.
        settings.onRequestPermissionsResult(0, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val decor = settings.window.decorView as android.view.ViewGroup
        // The popup is added straight into the activity's decor view as a BasePopupView, not shown
        // as a Dialog. `single` fails if there is not exactly one such child.
        val popup = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>().single()
        assertTrue(AppHarness.texts(popup).containsAll(listOf("客服电话（点击拨打）", "400-800-1234")))
        popup.findViewById<View>(R.id.tv_phone).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The application's started-activity queue can hold permission-request intents ahead of
        // the call. Those are skipped. The sequence ends when the queue returns null, and `first`
        // then throws if no call intent was found.
        val call = generateSequence { app.nextStartedActivity }.first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dial URI is "tel:" followed by the number exactly as shown, dashes included.
        assertEquals("tel:400-800-1234", call.data.toString())
    }

    /** A role-5 account of its own, so its password can change without touching other tests. */
    private fun newStaffAccount(name: String) {
        // For each of the two arrays, the seeded "staff" row is copied under the new account name.
        val state = AppHarness.backend.state
        for (list in listOf("accounts", "staff_cards")) {
            val rows = state.getAsJsonArray(list)
            // An account already present is left alone, so calling this twice on the same backend
            // state adds no duplicate row.
            if (rows.any { it.asJsonObject["account"].asString == name }) continue
            // deepCopy keeps the rename below from changing the seeded staff row itself.
            val copy = rows.first { it.asJsonObject["account"].asString == "staff" }.asJsonObject.deepCopy()
            copy.addProperty("account", name)
            rows.add(copy)
        }
    }

    private fun openResetPassword(account: String): Activity {
        // Only the 小区工作人员 role shows the password row. The admin settings test asserts that the
        // row is GONE for role 2.
        val settings = openSettings(account, "小区工作人员")
        val row = settings.findViewById<View>(R.id.item_reset_pwd)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val reset = AppHarness.next(settings)
        assertTrue(reset is ResetPasswordActivity)
        // the administrator of the property (staff's own village has none)
        assertTrue(AppHarness.waitUntil { reset.findViewById<TextView>(R.id.text_phone).text.toString() == "13800000002" })
        return reset
    }

    /**
     * Both fields are set before the tap, so every call submits exactly the pair given. Nothing is
     * kept from the previous submit.
     */
    private fun submit(reset: Activity, oldPwd: String, newPwd: String) {
        reset.findViewById<EditText>(R.id.edit_old_pwd).setText(oldPwd)
        reset.findViewById<EditText>(R.id.edit_pwd).setText(newPwd)
        reset.findViewById<View>(R.id.btn_ok).performClick()
    }

    @Test
    fun changePasswordThenOnlyTheNewPasswordLogsIn() {
        newStaffAccount("staff_pwd")
        val reset = openResetPassword("staff_pwd")
        submit(reset, "123456", "654321")
        assertTrue(AppHarness.waitUntil { reset.isFinishing })
        // The success toast is read once the screen finishes, with no further wait.
        assertEquals("修改密码成功", AppHarness.toastText())

        // This resets the app's side for a second login. The backend keeps the new password, as
        // the two logins below show.
        AppHarness.freshInstall()
        val login = AppHarness.openLogin()
        AppHarness.fillLogin(login, "staff_pwd", "123456", "小区工作人员")
        // The old password is now refused. The message comes from the backend reply, so the check
        // polls for it.
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "账号或密码错误" })
        AppHarness.fillLogin(login, "staff_pwd", "654321", "小区工作人员")
        // peekNextStartedActivity waits without taking the intent from the queue.
        // nextStartedActivity then takes it and checks its class.
        assertTrue(AppHarness.waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyFieldsShowTheAppsMessageAndWrongOldPasswordTheBackends() {
        val reset = openResetPassword("staff")
        submit(reset, "", "654321")
        // Empty fields are reported by the app without a request, so the toast is already there
        // right after the tap.
        assertEquals("请填写旧密码", AppHarness.toastText())
        submit(reset, "123456", "")
        assertEquals("请填写新密码", AppHarness.toastText())

        submit(reset, "111111", "654321")
        // A wrong old password travels to the backend. Its message is polled for, and the screen
        // stays open.
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "旧密码错误" })
        assertFalse(reset.isFinishing)
        // The backend still holds the seeded password, so the refused change stored nothing.
        val staff = AppHarness.backend.state.getAsJsonArray("accounts").first { it.asJsonObject["account"].asString == "staff" }
        assertEquals("123456", staff.asJsonObject["pwd"].asString)
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so only update dialogs that are still showing
     * are kept. singleOrNull returns null when there are none, and also when there is more than
     * one.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().singleOrNull { it.isShowing }

    @Test
    fun higherVersionCodeOffersTheUpdateAndDownloadsItForTheInstaller() {
        // 12300 is above the installed 12200 that the dialog reports as the current version. The
        // codes are stored as strings.
        config().addProperty("v_manerge_android_vcode", "12300")
        config().addProperty("v_manerge_android_vdesc", "新增修改密码")
        val main = try {
            AppHarness.loginAs("admin", "物业管理员")
        } finally {
            config().addProperty("v_manerge_android_vcode", "12200")
            config().addProperty("v_manerge_android_vdesc", "修复已知问题")
        }
        // The update offer is checked as soon as login returns, so it must already be up by then.
        val dialog = updateDialog()!!
        // The dialog window is measured and laid out by hand at 1080×1920 before its texts are
        // collected.
        val texts = AppHarness.texts(dialog.window!!.decorView.also {
            it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 1080, 1920)
        })
        // The offer joins the installed and new codes with a line break inside one text. The
        // collected texts are the assertion's failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("当前版本12200，可升级至版本\n12300", "新增修改密码")))

        // 升级 asks for storage access; once granted, the download service starts with the config's url
        dialog.findViewById<View>(R.id.btn_update).performClick()
        // The request asks for more than one permission, so the check uses `contains`, not a fixed
        // index.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // The result is handed back by hand with request code 1001, both storage permissions
        // granted.
        main.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Once access is granted, the offer closes and a dialog with a progress bar becomes the
        // latest one shown.
        assertFalse(dialog.isShowing)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing && progress.findViewById<View>(R.id.myProgressBar) != null)
        // Starting the service only records the intent. Nothing runs until the test builds the
        // service itself.
        val service = shadowOf(main).nextStartedService
        assertEquals(UpdateIntentService::class.java.name, service.component!!.className)
        assertEquals(AppHarness.backend.url() + "/download/app.apk", service.getStringExtra("loadUrl"))

        // Android runs the service; its broadcasts drive the progress dialog and, at 100, the installer
        Robolectric.buildIntentService(UpdateIntentService::class.java, service).create().handleIntent()
        AppHarness.waitUntil(500) { false }
        assertFalse(progress.isShowing)
        // The installer intent is read from the application's queue, not the activity's.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("com.priderio.wuye.provider", install.data!!.authority)
        val apk = File(com.priderio.wuye.utils.FileUtil.appFileName)
        // The saved file must match, byte for byte, what the backend serves at the same URL.
        assertArrayEquals(URL(AppHarness.backend.url() + "/download/app.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun noUpdateDialogWhenTheVersionCodeIsNotHigher() {
        // With the seeded code 12200, which equals the installed one, the login raises no update
        // flag and shows no offer.
        AppHarness.loginAs("admin", "物业管理员")
        assertFalse(Constants.isNeedUpdate)
        assertNull(updateDialog())
    }

    @Test
    fun deactivateAccountConfirmsThenLogsOut() {
        val settings = openSettings("admin", "物业管理员")
        // Deactivation follows the same confirm-then-login path as logging out. It also empties
        // the stored village id.
        settings.findViewById<View>(R.id.item_del_account).performClick()
        val dialog = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("是否注销账户？"))
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
        assertEquals("", SPUtils.getInstance().getString("ticket"))
        assertEquals("", Constants.village_id)
    }
}
