/*
 * Helpers shared across the app: toasts, a not-exported receiver registration, dp and px
 * conversion, text formats for seconds and byte counts, and reading bundled JSON assets. The
 * top-level showToast and readAssets go through MyApplication.context, so they only work after
 * MyApplication.onCreate has set it. getLocalCityList builds on readAssets to turn areaCode.json
 * into a city list.
 */
package com.priderio.wuye

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.priderio.wuye.mvp.model.bean.LocalCityList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

/**
 * 扩展　辅助类
 **/

fun Fragment.showToast(content: String): Toast {
    // The activity is nullable, so a fragment that is not attached passes a null context here.
    val toast = Toast.makeText(activity?.applicationContext, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun showToast(content: String): Toast {
    // MyApplication.context is a notNull delegate, so calling this before Application.onCreate
    // throws IllegalStateException.
    val toast = Toast.makeText(MyApplication.context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/** Registers [receiver] for this app's own broadcasts: from Android 13 it is not exported. */
fun Context.registerNotExportedReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}

fun View.dip2px(dipValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives 27.5 +
    // 0.5, which is 28.
    return (dipValue * scale + 0.5f).toInt()
}

fun View.px2dip(pxValue: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 将秒数转为 分' 秒'' 形式,比如 05' 08''
 */
fun durationFormat(duration: Long?): String {
    // A null duration throws NullPointerException. Each part is zero-padded below 10: 125 gives
    // "02' 05''", 700 gives "11' 40''". Minutes are not capped, so 6000 seconds gives "100' 00''".
    return if (duration!! / 60 <= 9) {
        if (duration % 60 <= 9) {
            "0" + duration / 60 + "' 0" + duration % 60 + "''"
        } else {
            "0" + duration / 60 + "' " + duration % 60 + "''"
        }
    } else {
        if (duration % 60 <= 9) {
            "" + duration / 60 + "' 0" + duration % 60 + "''"
        } else {
            "" + duration / 60 + "' " + duration % 60 + "''"
        }
    }
}

/**
 * 将字节数转换为 KB 或 MB 显示
 */
fun Context.dataFormat(total: Long): String {
    // The bytes are truncated to whole KB, so 300000 bytes becomes 292 KB.
    val size = (total / 1024).toInt()
    val D = 1024
    var resultSize = ""
    resultSize = if (size < 512) {
        "$size KB"
    } else {
        // Two-decimal MB: 600 KB gives 0.5859 times 100, rounded to 59, so "0.59 MB"; 1024 KB
        // gives "1.0 MB".
        val i = Math.round(size / (D * 1.0) * 100) / 100.0
        val finalSize = i.toString()
        "$finalSize MB"
    }
    return resultSize
}

//读取json文件 转string
fun readAssets(fileName: String): String? {
    return try {
        val context = MyApplication.context
        context.resources.assets.open(fileName).use { stream ->
        //获取输入流的长度
        val length: Int = stream.available()
        //创建字节数组
        val byteArray = ByteArray(length)
        //读取数据
        stream.read(byteArray)
        val utf8 = "UTF-8"
        String(byteArray, charset(utf8))
        }
    } catch (e: IOException) {
        // An IOException gives an empty string, not null.
        e.printStackTrace()
        ""
    }
}

//读取本地市列表
fun getLocalCityList(): List<LocalCityList> {
    val localCityName = "areaCode.json"
    val localCityJson: String? = readAssets(localCityName)
    val localGson = Gson()
    // Parses the JSON as a typed list; TypeToken keeps the generic element type that erasure would
    // otherwise drop.
    val localCity = localGson.fromJson(
        localCityJson,
        object : TypeToken<List<LocalCityList>>() {}.type
    ) as List<LocalCityList>

    return localCity
}
