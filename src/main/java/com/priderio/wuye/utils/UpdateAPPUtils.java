/*
 * Reads download progress extras from an intent, forwards them to a progress dialog, and once
 * progress reaches 100 launches the system package installer for the downloaded APK. On Android
 * 7.0 and above the install intent carries a content URI from FileProvider, and below that a plain
 * file URI.
 */
package com.priderio.wuye.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.priderio.wuye.view.dialog.InteractiveDialog;

import java.io.File;

/**
 * 更新版本工具类
 */
public class UpdateAPPUtils {
    public static void updateAPP(Intent intent, Context mContext, InteractiveDialog mCourseDialog) {
        int data = intent.getIntExtra("data", 0);
        int download = intent.getIntExtra("downloadCount", 0);
        int totalSize = intent.getIntExtra("totalSize", 0);
        if (mCourseDialog != null) {
            // Byte counts are divided by 1024 with integer division, so the dialog gets whole
            // kilobytes; for example 1536000 bytes becomes 1500. Missing extras count as 0.
            mCourseDialog.setProgressBar(data, download / 1024, totalSize / 1024);
        }
        // Only the exact value 100 starts the installer; any other value just updates the dialog.
        if (data == 100) {
            // 下载完毕后启动安装
            String apkFileName = FileUtil.appFileName;
            IoPermissionUtils.setPermission(apkFileName);
            File file = new File(apkFileName);
            if (!file.exists()) {
                // If the APK is absent, no installer is started and the call returns quietly.
                return;
            }
            Intent actionIntent = new Intent(Intent.ACTION_VIEW);
            Log.e("##############", "SDK_INT==" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Android7.0
                File file2 = new File(apkFileName);
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 7.0以上要
                // The authority must match the provider declared in the manifest, otherwise
                // getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.priderio.wuye.provider", file2); //"com.priderio.wuye.provider"即是在清单文件中配置的authorities
                Log.e("##############", "apkUri==" + apkUri);
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 7.0以上要
                // 对目标应用临时授权该Uri所代表的文件
                actionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 设置intent的data和Type属性。
                actionIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {// Android7.0以下
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                actionIntent.setDataAndType(Uri.fromFile(new File(apkFileName)), "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK, set in both branches, lets this start from a context that is
            // not an activity.
            mContext.startActivity(actionIntent);
        }
    }
}
