package com.priderio.wuye.utils

import android.app.Activity
import android.content.Intent
import com.SuperKotlin.pictureviewer.ImagePagerActivity
import com.SuperKotlin.pictureviewer.PictureConfig as ViewerConfig
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

/**
 * Opens the gallery or the camera through PictureSelectActivity; the chosen pictures come back to
 * the activity's onActivityResult with PictureConfig.CHOOSE_REQUEST or PictureConfig.REQUEST_CAMERA
 * and are read with PictureSelector.obtainMultipleResult.
 */
object PictureSelectorUtils {

    /**
     * Picks pictures from the gallery: several when maxSelectNum > 1 (at most maxSelectNum are
     * kept), and fewer than minSelectNum counts as cancelled. spanCount (the column count of the
     * original picker grid) has no use with the system gallery.
     */
    fun showMultImageSelect(activity: Activity, maxSelectNum: Int, minSelectNum: Int, spanCount: Int) {
        val intent = Intent(activity, PictureSelectActivity::class.java)
        intent.putExtra(PictureSelectActivity.EXTRA_MODE, PictureSelectActivity.MODE_GALLERY)
        intent.putExtra(PictureSelectActivity.EXTRA_MAX, maxSelectNum)
        intent.putExtra(PictureSelectActivity.EXTRA_MIN, minSelectNum)
        activity.startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Takes one photo with the camera; with enableCrop the photo is cut to the aspect ratio
     * aspectRatioX:aspectRatioY around its centre.
     */
    fun showTakePhoto(activity: Activity, aspectRatioX: Int, aspectRatioY: Int, enableCrop: Boolean) {
        val intent = Intent(activity, PictureSelectActivity::class.java)
        intent.putExtra(PictureSelectActivity.EXTRA_MODE, PictureSelectActivity.MODE_CAMERA)
        intent.putExtra(PictureSelectActivity.EXTRA_ASPECT_X, aspectRatioX)
        intent.putExtra(PictureSelectActivity.EXTRA_ASPECT_Y, aspectRatioY)
        intent.putExtra(PictureSelectActivity.EXTRA_CROP, enableCrop)
        activity.startActivityForResult(intent, PictureConfig.REQUEST_CAMERA)
    }

    /**
     * Full-screen preview of the pictures starting at position, from their local files (the
     * uploaded address when a picture has no local file).
     */
    fun showImages(activity: Activity, position: Int, medias: List<LocalMedia>) {
        val urls = medias.map { media ->
            media.compressPath.takeUnless { it.isNullOrEmpty() } ?: media.imageUrl
        }
        val config = ViewerConfig.Builder()
            .setListData(urls)
            .setPosition(position)
            .build()
        ImagePagerActivity.startActivity(activity, config)
    }
}
