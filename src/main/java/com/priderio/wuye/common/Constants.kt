/*
 * Holds process-wide keys, intent extras and mutable login session state in one companion object,
 * so every caller reads and writes the same values. getDeviceId() gives a stable app device id: on
 * the first call it builds one with getUUID and saves it under "deviceId" in the default SPUtils
 * file, and later calls return the saved value. getDeviceId(mac) looks up a scanned LEDevice in
 * deviceList by its address. appVersion is computed once, when the companion is first loaded, from
 * MyApplication.context.
 */
package com.priderio.wuye.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.MyApplication
import com.priderio.wuye.mvp.model.bean.BlueDoor
import com.priderio.wuye.mvp.model.bean.Role
import com.dh.bluelock.`object`.LEDevice
import java.util.UUID

class Constants {
    companion object {
        const val appType = "android"
        const val SP_ANDROID_VCODE = "android_vcode"
        const val SP_ANDROID_VERSION = "android_version"
        const val SP_ANDROID_URL = "android_url"
        const val SP_ANDROID_VDES = "android_vdes"
        const val ACTION_UPDATE = "com.update.huidiao"
        const val ACTION_UPDATE_FAILED = "com.update.failed"
        const val RESPONSE_SELECT_ROOM_SUCCESS = 1000
        const val INTENT_DETAIL_ID = "detail_id"
        const val INTENT_PAYMENT = "payment_money"
        const val INTENT_ORDER_ID = "order_id"
        const val INTENT_OWNER = "owner"
        const val INTENT_CASHIER_ID = "cashier_id"
        const val INTENT_TEMP_ORDER_ID = "temporary_order_id"
        const val IS_ALLOW = "IS_ALLOW"
        const val INTENT_DEVICE_ID = "device_id"
        const val INTENT_PIGCMS_ID = "pigcms_id"
        const val INTENT_TYPE = "type"
        const val TYPE_ADD = 1 //新增
        const val TYPE_EDIT = 2 //编辑

        const val TITLE_GARAGE_DETAIL = "车库详情"
        const val TITLE_CAR_DETAIL = "车辆详情"
        const val TITLE_PARKING_DETAIL = "车位详情"

        const val CONFIG = "config"

        /**
         * These lateinit fields must be assigned before they are read; reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var ticket: String
        lateinit var village_id: String

        var login_role: Int = 0

        var login_role_list: ArrayList<Role>? = null

        var isNeedUpdate: Boolean = false

        lateinit var lock_pwd: String //开锁密码

        lateinit var login_name: String

        /**
         * Shared mutable lists with no locking; getDeviceId(mac) finds only devices that have
         * already been added to deviceList.
         */
        val bleDoorList = arrayListOf<BlueDoor.DoorBean>()

        val deviceList: ArrayList<LEDevice> = ArrayList()


        /**
         * Scans deviceList in order and returns the id of the first device whose address equals
         * mac exactly, so the match is case-sensitive; returns null when the list is empty or
         * nothing matches.
         */
        @JvmStatic
        fun getDeviceId(mac: String): String? {
            if (Companion.deviceList.size != 0) {
                for (device: LEDevice in Companion.deviceList) {
                    if (device.getDeviceAddr() == mac) {
                        return device.getDeviceId() //返回扫描到的用于开锁的
                    }
                }
            }
            return null
        }

        /**
         * Starts empty; FlutterPluginChannel sends it to Flutter under "Device-Id".
         */
        var appDeviceId = "" //app设备ID

        /**
         * Computed only once; it is the empty string if the package lookup fails.
         */
        @JvmStatic
        val appVersion = getAppVersionCode(MyApplication.context) //app版本


        /**
         * Reads the persisted id and generates and stores one only when none is saved, so the
         * value survives restarts until app data is cleared.
         */
        fun getDeviceId(): String {
            var deviceId = SPUtils.getInstance().getString("deviceId", "")
            if (deviceId.isEmpty()) {
                deviceId = getUUID();
                SPUtils.getInstance().put("deviceId", deviceId);
            }
            return deviceId
        }


        /**
         * On API 28 and later it uses longVersionCode, otherwise the int versionCode; a version
         * code of 123 gives "123". NameNotFoundException leaves the result as "".
         */
        private fun getAppVersionCode(context: Context): String {
            var versionCode = ""
            try {
                // ---get the package info---
                val pm = context.applicationContext.packageManager
                val pi = pm.getPackageInfo(context.packageName, 0)
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pi.longVersionCode.toString()
                } else {
                    pi.versionCode.toString() + ""
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("", e.message!!)
            }
            return versionCode
        }

        @SuppressLint("MissingPermission")
        fun getUUID(): String {
            // A fixed prefix followed by 13 digits, each the length of one Build field mod 10; a
            // BRAND of length 6 adds "6". Its hashCode becomes the UUID's high 64 bits.
            val devIdShort = "35" +
                    Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10;
            return try {
                // On API 26 and later, getSerial throws SecurityException without the phone-state
                // permission; the catch then hashes a literal instead, so the low half is the same
                // on every such device.
                val serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Build.getSerial()
                } else {
                    @Suppress("DEPRECATION") Build.SERIAL
                }
                // The low 64 bits come from the serial's hashCode, so the same hardware fields and
                // serial always give the same UUID string.
                UUID(devIdShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
            } catch (e: Exception) {
                // serial not readable (e.g. missing permission): use a fixed stand-in
                UUID(devIdShort.hashCode().toLong(), "serial".hashCode().toLong()).toString()
            }
        }

    }
}
