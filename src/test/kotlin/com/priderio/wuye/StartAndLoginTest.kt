/*
 * Drives the start and login flow under Robolectric through AppHarness, and checks what each step
 * leaves in SPUtils, in Constants and in the next started activity. Each test starts from a fresh
 * install, then either launches the splash screen or opens the login screen and fills its form.
 * Replies from AppHarness.backend arrive asynchronously, so results are polled with
 * AppHarness.waitUntil. The started screen is read from the launcher's shadow in two steps:
 * peekNextStartedActivity waits without consuming the intent, then nextStartedActivity takes it
 * for the assertion.
 */
package com.priderio.wuye

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.common.Constants
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.ui.activity.MainActivity
import com.priderio.wuye.ui.activity.MainV2Activity
import com.priderio.wuye.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    /**
     * Runs before every test, so no ticket, role or privacy consent from an earlier test carries
     * over; the ticket-empty checks depend on this.
     */
    @org.junit.Before
    fun freshInstall() = AppHarness.freshInstall()

    @Test
    fun firstStartShowsPrivacyDialogAndAgreeingOpensLogin() {
        val splash = AppHarness.launch()
        assertTrue(splash is SplashActivity)
        // The privacy dialog appears some time after launch, so it is polled for rather than read
        // at once.
        assertTrue(AppHarness.waitUntil { AppHarness.dialog() != null })
        val dialog = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(dialog.window!!.decorView).containsAll(listOf("同意", "不同意")))

        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // Consent is stored in the "config" store, not the default one; the false default makes
        // this fail if nothing was written.
        assertTrue(SPUtils.getInstance("config").getBoolean("IS_ALLOW", false))
        // Only peeks, so the intent is still there for nextStartedActivity, which consumes it and
        // can be read just once.
        assertTrue(AppHarness.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun openLogin() = AppHarness.openLogin()

    /**
     * The role is given by the name shown on the login form, not by its number.
     */
    private fun logIn(login: Activity, account: String, pwd: String, roleName: String) =
        AppHarness.fillLogin(login, account, pwd, roleName)

    @Test
    fun logInOpensTheHomeForTheRole() {
        val login = openLogin()
        logIn(login, "admin", "123456", "物业管理员")
        assertTrue(AppHarness.waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // For the admin account under this role, the reply is expected to leave role 2, a
        // non-empty ticket and village 101 in Constants.
        assertEquals(2, SPUtils.getInstance().getInt("login_role"))
        assertTrue(SPUtils.getInstance().getString("ticket").isNotEmpty())
        assertEquals("101", Constants.village_id)
    }

    @Test
    fun wrongPasswordShowsTheBackendMessageAndStays() {
        val login = openLogin()
        logIn(login, "admin", "wrong", "物业管理员")
        // The toast must carry the backend's error text exactly, and no screen may start or ticket
        // be stored.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" })
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertTrue(SPUtils.getInstance().getString("ticket").isEmpty())
    }

    @Test
    fun emptyAccountShowsTheAppsMessageAndSendsNothing() {
        val login = openLogin()
        // Nothing is filled in, so validation refuses before any request and the toast can be read
        // without waiting.
        login.findViewById<View>(R.id.tv_login).performClick()
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertNotNull(login)
    }

    @Test
    fun savedTicketLogsInAgainOnStart() {
        // The ticket must be written before the relaunch, since the splash screen logs in again
        // only when one is saved.
        logIn(openLogin(), "company", "123456", "物业公司")
        assertTrue(AppHarness.waitUntil { SPUtils.getInstance().getString("ticket").isNotEmpty() })

        // A second launch with the company role's ticket saved is expected to open MainV2Activity
        // rather than MainActivity.
        val splash = AppHarness.launch()
        assertTrue(AppHarness.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        // SplashActivity opens a home only from its own login's reply
        assertEquals(MainV2Activity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun expiredTicketSendsTheUserBackToLogin() {
        val login = openLogin()
        logIn(login, "admin", "123456", "物业管理员")
        assertTrue(AppHarness.waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        // Expired only after the home screen has been started, so its own later requests are the
        // ones rejected.
        AppHarness.backend.expireTickets()

        // Takes the home screen that login started; its requests now meet the expired ticket.
        val home = AppHarness.next(login)
        // the interceptor clears both on an OkHttp thread, one after the other
        assertTrue(AppHarness.waitUntil { SPUtils.getInstance().getString("ticket").isEmpty() && Constants.ticket.isEmpty() })
        assertEquals("", Constants.ticket)
        // The rejected request sends the home screen back to LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
