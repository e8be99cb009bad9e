/*
 * Data class of eight strings holding Android and iOS URL and version fields, plus an Android
 * description and a privacy policy value.
 */
package com.priderio.wuye.mvp.model.bean

data class AppConfig(
    val v_manerge_android_url: String,
    val v_manerge_android_v: String,
    val v_manerge_android_vcode: String,
    val v_manerge_android_vdesc: String,
    val v_manerge_ios_url: String,
    val village_manager_ios_version: String,
    val village_manager_ios_version_code: String,
    val village_privacy_policy: String
)
