package com.priderio.wuye.flutterutils

import android.content.Context
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Activity that hosts Flutter pages opened by MyFlutterBoostDelegate. Method calls from the page
 * go to interfaceFunction, which MyApplication sets once at start-up; without it a call is
 * answered as not implemented.
 */
class MyFlutterBoostActivity : FlutterBoostActivity() {

    fun interface NativeFunction {
        fun handle(context: Context, call: MethodCall, result: MethodChannel.Result)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val function = interfaceFunction
        if (function != null) {
            function.handle(this, call, result)
        } else {
            result.notImplemented()
        }
    }

    companion object {
        var interfaceFunction: NativeFunction? = null
    }
}
