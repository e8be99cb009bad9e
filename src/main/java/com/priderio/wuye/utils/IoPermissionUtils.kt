package com.priderio.wuye.utils

import java.io.File

object IoPermissionUtils {

    /**
     * Makes the file (and its folder) readable by other apps, so the package installer can open
     * the downloaded APK.
     */
    @JvmStatic
    fun setPermission(filePath: String) {
        val file = File(filePath)
        file.parentFile?.setExecutable(true, false)
        file.parentFile?.setReadable(true, false)
        file.setReadable(true, false)
    }
}
