package com.priderio.wuye.view.imagepicker.loader

import android.app.Activity
import android.widget.ImageView

/**
 * Draws a local image file into a view for the picker's grid; the app supplies an implementation
 * through ImagePicker.imageLoader.
 */
interface ImageLoader {
    fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int)
}
