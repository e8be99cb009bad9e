package com.priderio.wuye.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * dp to px conversion with the display metrics taken in init (called from the Application); the
 * conversions return null before init.
 */
object DisplayManager {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }

    fun dip2pxReturnFloat(dipValue: Float): Float? {
        val metrics = displayMetrics ?: return null
        return dipValue * metrics.density
    }

    fun dip2px(fl: Float): Int? {
        val metrics = displayMetrics ?: return null
        return (fl * metrics.density + 0.5f).toInt()
    }
}
