/*
 * Resolves a drawable's resource ID by name via reflection on R.drawable's static fields. If the
 * name is null or not found, it logs and returns the launcher mipmap ID.
 */
package com.priderio.wuye.utils

import android.util.Log
import com.priderio.wuye.R

class ResUtils {
    companion object {
        fun getResourceByReflect(imageName: String?): Int {
            try {
                val field = R.drawable::class.java.getField(imageName)
                return field.getInt(field.name)
            } catch (e: Exception) {
                Log.e("ERROR", "PICTURE NOT　FOUND！")
                return R.mipmap.ic_launcher
            }

        }
    }

}
