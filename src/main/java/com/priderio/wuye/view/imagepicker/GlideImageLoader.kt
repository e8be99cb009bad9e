package com.priderio.wuye.view.imagepicker

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.priderio.wuye.view.imagepicker.loader.ImageLoader
import java.io.File

/**
 * Picker image loader backed by Glide: loads the file at the given path, resized to the cell size
 * and cropped to fill it.
 */
class GlideImageLoader : ImageLoader {

    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(File(path)).override(width, height).centerCrop().into(imageView)
    }
}
