package com.priderio.wuye.flutterutils

import android.content.Context
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Fragment that hosts the cashier's Flutter page inside MainActivity. Method calls from the page go
 * to interfaceFunction, which MyApplication sets once at start-up; without it, or while the
 * fragment is not attached, a call is answered as not implemented.
 */
class MyFlutterBoostFragment : FlutterBoostFragment() {

    fun interface NativeFunction {
        fun handle(context: Context, call: MethodCall, result: MethodChannel.Result)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val function = interfaceFunction
        val context = context
        if (function != null && context != null) {
            function.handle(context, call, result)
        } else {
            result.notImplemented()
        }
    }

    companion object {
        var interfaceFunction: NativeFunction? = null
    }
}
