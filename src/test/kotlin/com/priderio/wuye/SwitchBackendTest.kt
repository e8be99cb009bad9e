/*
 * Opens the API switch sheet from DoraemonKit on the splash screen, types an address and taps its
 * setting button, then checks what follows. The backend's own URL leads to a restart confirmation
 * dialog, while a non-http address is refused with a toast. openSwitchList waits for the
 * "ApiDialog" fragment's view before typing. It then waits a fixed 500 ms on a condition that is
 * always false, giving the click time to show its result.
 */
package com.priderio.wuye

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.didichuxing.doraemonkit.DoraemonKit
import com.dormetix.tools.apiSwitch.ApiSwitchKit
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DoraemonKit kit opens ApiSwitchUtils' list; a typed address is confirmed before the restart. */
@RunWith(RobolectricTestRunner::class)
class SwitchBackendTest {

    @Before
    fun freshInstall() = AppHarness.freshInstall()

    private fun openSwitchList(address: String): AppCompatActivity {
        val activity = AppHarness.launch() as AppCompatActivity
        // single throws unless exactly one ApiSwitchKit is registered.
        DoraemonKit.getKits().single { it is ApiSwitchKit }.onClick(activity)
        AppHarness.waitUntil { activity.supportFragmentManager.findFragmentByTag("ApiDialog")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("ApiDialog") as DialogFragment
        sheet.requireView().findViewById<EditText>(com.dormetix.tools.R.id.et_api).setText(address)
        sheet.requireView().findViewById<View>(com.dormetix.tools.R.id.btn_setting).performClick()
        AppHarness.waitUntil(500) { false }
        return activity
    }

    @Test
    fun typedAddressAsksToRestart() {
        // The backend's own URL is expected to pass the address check and reach the confirmation.
        openSwitchList(AppHarness.backend.url())
        val confirm = AppHarness.dialog()!!
        assertTrue(AppHarness.texts(confirm.window!!.decorView).contains("切换环境后需要重新启动应用！"))
    }

    @Test
    fun addressThatIsNotHttpIsRefused() {
        openSwitchList("ftp://example")
        // Polled, since the toast may appear only after the fixed wait in openSwitchList.
        assertTrue(AppHarness.waitUntil { AppHarness.toastText() == "请输入正确的地址！" })
    }
}
