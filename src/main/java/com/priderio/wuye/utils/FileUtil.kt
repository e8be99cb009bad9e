package com.priderio.wuye.utils

/**
 * File locations shared between the update download and the installer.
 */
object FileUtil {
    /**
     * Path of the downloaded APK; UpdateIntentService sets it once the download is complete.
     */
    @JvmField
    var appFileName: String = ""
}
