/*
 * Runs on the IntentService worker thread, one intent at a time. onHandleIntent checks the extras
 * and chooses the target file, download streams the response into that file while sendProgress
 * reports each new percent, and any exception deletes the partial file and ends in sendFailed. The
 * path is stored in FileUtil.appFileName before the final 100 broadcast, so a receiver acting on
 * 100 already finds it set.
 */
package com.priderio.wuye.service

import android.app.IntentService
import android.content.Intent
import android.os.Environment
import android.util.Log
import com.priderio.wuye.utils.FileUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads the new APK from the "loadUrl" extra into "<name>.apk" and records its path in
 * FileUtil.appFileName. Progress goes out as "com.update.huidiao" broadcasts with the percent in
 * "data" and byte counts in "downloadCount" and "totalSize" (the receiver installs at 100);
 * a failure sends "com.update.failed".
 */
class UpdateIntentService : IntentService("UpdateIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val loadUrl = intent?.getStringExtra("loadUrl")
        // A missing or empty name falls back to "update", which gives update.apk.
        val name = intent?.getStringExtra("name").takeUnless { it.isNullOrEmpty() } ?: "update"
        if (loadUrl.isNullOrEmpty()) {
            sendFailed()
            return
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
        val apkFile = File(dir, "$name.apk")
        try {
            download(loadUrl, apkFile)
        } catch (e: Exception) {
            Log.e(TAG, "download failed: $loadUrl", e)
            apkFile.delete()
            sendFailed()
        }
    }

    private fun download(loadUrl: String, apkFile: File) {
        val request = Request.Builder().url(loadUrl).build()
        // execute blocks, which the worker thread allows; use closes the response even when an
        // exception is thrown.
        OkHttpClient().newCall(request).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                throw IOException("HTTP ${response.code}")
            }
            // contentLength is -1 when the server sends no length, so totalSize stays at or below
            // 0 and no percent goes out until the end.
            val totalSize = body.contentLength().toInt()
            var downloadCount = 0
            var lastPercent = -1
            body.byteStream().use { input ->
                FileOutputStream(apkFile).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        downloadCount += read
                        // The last percent (100) is sent only after the file is complete.
                        if (totalSize > 0) {
                            // Long arithmetic keeps downloadCount * 100 from overflowing Int, e.g.
                            // 30,000,000 of 60,000,000 bytes gives 50.
                            val percent = (downloadCount.toLong() * 100 / totalSize).toInt()
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent
                                sendProgress(percent, downloadCount, totalSize)
                            }
                        }
                    }
                }
            }
            FileUtil.appFileName = apkFile.absolutePath
            // With no known length the reported total is the bytes read, e.g. 3,000,000 bytes read
            // sends 100, 3,000,000 and 3,000,000.
            sendProgress(100, downloadCount, if (totalSize > 0) totalSize else downloadCount)
        }
    }

    private fun sendProgress(percent: Int, downloadCount: Int, totalSize: Int) {
        val intent = Intent(ACTION_PROGRESS)
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(packageName)
        intent.putExtra("data", percent)
        intent.putExtra("downloadCount", downloadCount)
        intent.putExtra("totalSize", totalSize)
        sendBroadcast(intent)
    }

    private fun sendFailed() {
        val intent = Intent(ACTION_FAILED)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "UpdateIntentService"
        private const val ACTION_PROGRESS = "com.update.huidiao"
        private const val ACTION_FAILED = "com.update.failed"
    }
}
