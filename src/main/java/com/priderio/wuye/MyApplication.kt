/*
 * Process-wide setup. onCreate stores the application context in the companion, reads the
 * newVersionCharge preference, disables Logger output, installs the debug toolkit, starts
 * DisplayManager and registers an activity lifecycle logger. The device id, the Baidu map SDK and
 * FlutterBoost are only set up when initLazyLoad is called. The class also supplies the default
 * Camera2 configuration to CameraX as its CameraXConfig.Provider.
 */
package com.priderio.wuye

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.content.ComponentName

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.common.Constants
import com.priderio.wuye.flutterutils.FlutterPluginChannel
import com.priderio.wuye.flutterutils.MyFlutterBoostActivity
import com.priderio.wuye.flutterutils.MyFlutterBoostDelegate
import com.priderio.wuye.flutterutils.MyFlutterBoostFragment
import com.priderio.wuye.utils.DisplayManager
import com.didichuxing.doraemonkit.DoraemonKit
import com.didichuxing.doraemonkit.kit.IKit
import com.idlefish.flutterboost.FlutterBoost
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.dormetix.tools.apiSwitch.ApiSwitchKit
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher

import kotlin.properties.Delegates

class MyApplication : Application(), CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    private var refWatcher: RefWatcher? = null

    override fun onCreate() {
        super.onCreate()
        // This must run first: the companion context backs the top-level showToast and readAssets,
        // and reading it earlier throws.
        context = this.applicationContext
        // Defaults to false when the key has never been saved.
        newVersionCharge = SPUtils.getInstance().getBoolean("newVersionCharge", false)

        initConfig()
        initDoraemon()

        DisplayManager.init(this)

        //生命周期回调
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }

    /**
     * 延迟初始化设备id及第三方sdk
     * */
    fun initLazyLoad(): Boolean {
        Constants.appDeviceId = Constants.getDeviceId()

        initBaiduMap()
        initFlutterBoost()
        return true
    }

    private fun initFlutterBoost() {
        // The activity and fragment containers both send Flutter method calls to the same
        // FlutterPluginChannel.onMethodCall handler.
        MyFlutterBoostActivity.interfaceFunction = MyFlutterBoostActivity.NativeFunction { context, call, result ->
            FlutterPluginChannel.onMethodCall(context, call, result)
        }
        MyFlutterBoostFragment.interfaceFunction = MyFlutterBoostFragment.NativeFunction { context, call, result ->
            FlutterPluginChannel.onMethodCall(context, call, result)
        }
        // MyFlutterBoostDelegate is passed as the delegate, and the callback receives the engine
        // once setup has it.
        FlutterBoost.instance().setup(
            this, MyFlutterBoostDelegate()
        ) { engine -> engine.plugins }
    }

    /**
     * 地图初始化
     * */
    private fun initBaiduMap() {
        // Consent, HTTPS and BD09LL coordinates are set before initialize so the SDK starts with
        // them.
        SDKInitializer.setAgreePrivacy(this, true)
        SDKInitializer.setHttpsEnable(true)
        SDKInitializer.setCoordType(CoordType.BD09LL)
        SDKInitializer.initialize(this)
    }

    private fun setupLeakCanary(): RefWatcher {
        // Inside LeakCanary's own analyzer process it returns DISABLED instead of installing a
        // second watcher.
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

    private fun initConfig() {
        // methodCount(0) prints no stack frames, and "dev_log" is the tag on every entry.
        val formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0)
            .methodOffset(7).tag("dev_log").build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false for every priority and tag means nothing logged through Logger is
            // printed.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    private fun initDoraemon() {
        val kits: MutableList<IKit> = ArrayList()
        // ApiSwitchKit is the only custom kit given to DoraemonKit.
        kits.add(ApiSwitchKit())
        DoraemonKit.install(this, kits)
    }

    //Activity 生命周期日志
    private val mActivityLifecycleCallbacks: ActivityLifecycleCallbacks =
        object : ActivityLifecycleCallbacks {
            // Only create, start and destroy are logged, with the activity class name; the other
            // callbacks are left empty.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val cmpName: ComponentName = activity.componentName
                Log.d(TAG, "onCreated: " + cmpName.className)
            }

            override fun onActivityStarted(activity: Activity) {
                val cmpName: ComponentName = activity.componentName
                Log.d(TAG, "onStart: " + cmpName.className)
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                val cmpName: ComponentName = activity.componentName
                Log.d(TAG, "onDestroy: " + cmpName.className)
            }
        }

    companion object {
        private const val TAG = "MyApplication"
        /**
         * Delegates.notNull throws IllegalStateException if read before onCreate assigns it, and
         * the private setter keeps assignment inside this class.
         */
        var context: Context by Delegates.notNull()
            private set
        var newVersionCharge = false
        var registerAgreement: String? = ""
        var privacyPolicy: String? = ""

        var mCateId = 0

        //获得refWatcher
        fun getRefWatcher(context: Context): RefWatcher? {
            // The cast throws ClassCastException when the application context is not a
            // MyApplication.
            val application = context.applicationContext as MyApplication
            return application.refWatcher
        }
    }
}
