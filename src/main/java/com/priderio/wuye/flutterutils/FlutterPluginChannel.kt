/*
 * Answers Flutter method-channel calls with native session data: onMethodCall switches on
 * call.method and replies exactly once through result. Ticket and village id come from the
 * in-memory Constants fields when those are non-empty, otherwise from an SPUtils file and key of
 * the same name. Unknown methods, and getString calls with bad arguments, reply notImplemented.
 */
package com.priderio.wuye.flutterutils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.common.Constants
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterPluginChannel {
    companion object {
        public fun onMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {

            when (call.method) {
                "getBasicParameter" -> {
                    result.success(getBasicParameter())
                }
                "getPropertyId" -> {
                    result.success(getPropertyId())
                }
                "getVillageId" -> {
                    result.success(getVillageId())
                }
                "getLoginRole" -> {

                    result.success(getLoginRole())
                }
                "getString" -> {
                    // Expects a map whose "table" and "key" entries are Strings; a non-map
                    // argument or a missing entry fails the cast and is answered with
                    // notImplemented instead of an error.
                    try {
                        val hashMap = call.arguments as HashMap<*, *>
                        val table = hashMap["table"] as String
                        val key = hashMap["key"] as String
                        // table picks a named SPUtils file, so Flutter can read any string stored
                        // in any such file.
                        val content = SPUtils.getInstance(table).getString(key)
                        result.success(content)
                    } catch (e: Exception) {
                        result.notImplemented()
                    }
                }
                "getTicket" -> {
                    result.success(getTicket())
                }
                else -> {
                    Log.i("test", "getBodyMap")
                    result.notImplemented()
                }
            }
        }

        /**
         * Prefers the in-memory ticket and falls back to the persisted copy when that is empty.
         */
        private fun getTicket(): String {
            return if (!TextUtils.isEmpty(com.priderio.wuye.common.Constants.ticket)) {
                com.priderio.wuye.common.Constants.ticket
            } else {
                SPUtils.getInstance("ticket").getString("ticket")
            }
        }

        /**
         * Public, unlike its siblings, so other native code can reuse the same fallback rule.
         */
        public fun getVillageId(): String {
            return if (!TextUtils.isEmpty(com.priderio.wuye.common.Constants.village_id)) {
                com.priderio.wuye.common.Constants.village_id
            } else {
                SPUtils.getInstance("village_id").getString("village_id")
            }
        }

        private fun getPropertyId(): String {
            // property_id is stored as an int in the default SPUtils file and returned as a
            // decimal string, for example 7 gives "7".
            return SPUtils.getInstance().getInt("property_id").toString()
        }

        private fun getLoginRole(): String {
            return if (!TextUtils.isEmpty(com.priderio.wuye.common.Constants.login_role.toString())) {
                // login_role is an Int, so its string is a number such as "0" for the default
                // value.
                com.priderio.wuye.common.Constants.login_role.toString()
            } else {
                SPUtils.getInstance("login_role").getInt("login_role").toString()
            }

        }

        /**
         * Returns three entries: the app device id, the ticket resolved as in getTicket, and a
         * literal app_version string that is not read from Constants.appVersion.
         */
        private fun getBasicParameter(): Map<String, Any> {
            //初始化基础信息
            val basicParameter = hashMapOf<String, Any>()
            basicParameter["Device-Id"] = com.priderio.wuye.common.Constants.appDeviceId
            basicParameter["ticket"] = getTicket()
            basicParameter["app_version"] = "12200"
            return basicParameter
        }

    }
}
