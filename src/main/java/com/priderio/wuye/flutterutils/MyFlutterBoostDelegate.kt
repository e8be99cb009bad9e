/*
 * Handles FlutterBoost navigation: Flutter routes open in MyFlutterBoostActivity on the shared
 * cached engine, and native routes are matched against names from RouterManager.
 */
package com.priderio.wuye.flutterutils

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class MyFlutterBoostDelegate : FlutterBoostDelegate {
    /**
     * Only native_coupon is matched, and it does nothing; any other page name and all arguments
     * are ignored.
     */
    override fun pushNativeRoute(pageName: String, arguments: Map<String, Any>?) {
        when (pageName) {
            native_coupon -> {
                // no native handling for this route
            }
        }
    }

    override fun pushFlutterRoute(pageName: String, uniqueId: String?, arguments: Map<String, Any>) {
        // The engine id must match the engine cached at startup. destroyEngineWithActivity(false)
        // keeps that shared engine alive when this activity closes.
        val newSingleEngineIntent = FlutterBoostActivity.CachedEngineIntentBuilder(MyFlutterBoostActivity::class.java, "flutter_boost_default_engine")
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .uniqueId(uniqueId)
                .url(pageName)
                .urlParams(arguments)
                .build(FlutterBoost.instance().currentActivity())
        // Needs FlutterBoost to have a current activity; the new page is started from it.
        FlutterBoost.instance().currentActivity().startActivity(newSingleEngineIntent)
        return
    }
}
