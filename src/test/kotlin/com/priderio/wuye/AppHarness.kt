package com.priderio.wuye

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Does the host's part for tests and the start command: one backend stand-in per test JVM,
 * the app pointed at it through its "switchUrl" setting, the launcher activity started from the
 * manifest, and the main looper run while the backend answers.
 */
object AppHarness {
    val backend: BackendServer by lazy {
        BackendServer(0).also {
            it.start()
            // the app's connections trust the stand-in's certificate (its tile icons come over TLS),
            // as a device trusts its backend's
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(it.tls.socketFactory)
        }
    }

    init {
        // On a device Retrofit runs Call.enqueue callbacks on the main thread; it tells a device by
        // the VM name "Dalvik", so its platform is chosen here as on a device, before the app's first call.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /** Points the app at the backend stand-in, as ApiSwitchUtils saves a chosen host. */
    fun pointAtBackend() {
        SPUtils.getInstance().put("switchUrl", backend.url(), true)
    }

    /**
     * A fresh install: utilcodex keeps its SharedPreferences objects in statics, which outlive
     * Robolectric's per-test reset, so they are emptied here.
     */
    fun freshInstall() {
        SPUtils.getInstance().clear(true)
        SPUtils.getInstance("config").clear(true)
        // utilcodex keeps the Application it found first; each test has its own (on a device its
        // start-up provider initialises it with the one Application of the process)
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        // FileProvider caches its roots per authority; Robolectric gives each test new directories
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // a new default EventBus: the screens earlier tests left open get none of this test's events
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Starts the launcher activity that the manifest names, as Android does after MyApplication.onCreate. */
    fun launch(): Activity {
        pointAtBackend()
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (the backend answers on other threads). */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The activity most recently started from [from], built and resumed. */
    fun next(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity!!
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** From the app's start, with the privacy terms already agreed, to the log-in screen. */
    fun openLogin(): Activity {
        SPUtils.getInstance("config").put("IS_ALLOW", true)
        val splash = launch()
        check(waitUntil { shadowOf(splash).peekNextStartedActivity() != null }) { "the splash screen opened nothing" }
        val login = next(splash)
        check(login is com.priderio.wuye.ui.activity.LoginActivity) { login.javaClass.name }
        waitUntil(2000) { false }
        return login
    }

    /** Fills in the log-in screen as a user does: account, password, identity, policy, 登录. */
    fun fillLogin(login: Activity, account: String, pwd: String, roleName: String) {
        login.findViewById<android.widget.EditText>(R.id.edit_account).setText(account)
        login.findViewById<android.widget.EditText>(R.id.edit_pwd).setText(pwd)
        login.findViewById<View>(R.id.edit_identity).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val list = popup.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST)
        waitUntil {
            list.measure(widthSpec, heightSpec)
            list.layout(0, 0, 800, list.measuredHeight)
            list.childCount > 0
        }
        val rows = (0 until list.childCount).map { i -> list.getChildAt(i) }
        rows.first { r -> texts(r).contains(roleName) }.performClick()
        login.findViewById<android.widget.CheckBox>(R.id.cb_policy).isChecked = true
        login.findViewById<View>(R.id.tv_login).performClick()
    }

    /** Logs in from the app's start and returns the home screen that the role opens. */
    fun loginAs(account: String, roleName: String, pwd: String = "123456"): Activity {
        val login = openLogin()
        fillLogin(login, account, pwd, roleName)
        check(waitUntil { shadowOf(login).peekNextStartedActivity() != null }) { "log-in opened nothing" }
        val home = next(login)
        waitUntil(1500) { false }
        return home
    }

    /** Lays the activity out at phone size, so lists and grids create their rows. */
    fun layOut(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /**
     * Pulls the list in [refresh] up past its end, as a finger does to load the next page: the list
     * scrolled to its last row, then a drag up well past the SmartRefreshLayout's trigger distance.
     */
    fun pullUp(activity: Activity, refresh: SmartRefreshLayout = activity.findViewById(R.id.common_refreshLayout)) {
        layOut(activity)
        (refresh.getChildAt(refresh.childCount - 1) as? NestedScrollView)?.let { it.scrollTo(0, it.getChildAt(0).height) }
        refresh.findViewById<RecyclerView>(R.id.common_recyclerView)?.let { list ->
            list.scrollToPosition(list.adapter!!.itemCount - 1)
        }
        layOut(activity)
        val time = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1200f, 0))
        for (y in listOf(1150f, 300f)) refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, 300f, 0))
    }

    /** Every view under [root] that shows exactly [text]. */
    fun findText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * On MainActivity: opens the 工作台 tab and taps the tile titled [title], as a user does; returns
     * the activity the tile starts (or null when it starts none).
     */
    fun openWorkTile(main: Activity, title: String): Activity? = openWorkTileKept(main, title)?.get()

    /** As [openWorkTile], keeping the controller of the activity the tile starts (to pause and resume it, or recreate it). */
    fun openWorkTileKept(main: Activity, title: String): ActivityController<out Activity>? {
        val tabs = main.findViewById<com.flyco.tablayout.CommonTabLayout>(R.id.tab_layout)
        val tabTitles = (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
        var tab: View = tabs.getTitleView(tabTitles.indexOf("工作台"))
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        check(waitUntil { layOut(main); tile(main.window.decorView, title) != null }) {
            "no tile $title in " + texts(main.window.decorView)
        }
        val (grid, v) = tile(main.window.decorView, title)!!
        val position = grid.indexOfChild(v) + grid.firstVisiblePosition
        grid.performItemClick(v, position, grid.adapter.getItemId(position))
        waitUntil(500) { false }
        return shadowOf(main).nextStartedActivity?.let { intent ->
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            Robolectric.buildActivity(cls, intent).setup()
        }
    }

    /** The cell titled [title] of a GridView under [root], with its grid (a module header of that name is passed over). */
    private fun tile(root: View, title: String): Pair<android.widget.GridView, View>? = when (root) {
        is android.widget.GridView ->
            (0 until root.childCount).map { root to root.getChildAt(it) }.firstOrNull { findText(it.second, title) != null }
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { tile(root.getChildAt(it), title) }.firstOrNull()
        else -> null
    }

    /** The latest toast's text, also for utilcodex's ToastUtils, which shows its own view. */
    fun toastText(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.let { toast ->
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast() ?: toast.view?.let { texts(it).firstOrNull() }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a user sees in [view], in layout order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Draws the activity and any dialog over it into a PNG. */
    fun snapshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val width = 1080
        val height = 1920
        fun layout(v: View) {
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            v.layout(0, 0, width, height)
        }
        layout(root)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawColor(0x99000000.toInt())
            d.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            canvas.save()
            canvas.translate((width - d.measuredWidth) / 2f, (height - d.measuredHeight) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
