package com.priderio.wuye.view.imagepicker

import com.priderio.wuye.view.imagepicker.loader.ImageLoader
import com.priderio.wuye.view.imagepicker.view.CropImageView

/**
 * Shared settings of the image picker, set by the calling screen before it starts
 * ImageGridActivity. One instance serves the whole app, so settings stay until they are set again.
 */
class ImagePicker private constructor() {

    /** Draws the thumbnails in the picker grid. */
    var imageLoader: ImageLoader? = null
    /** Whether the grid starts with a cell that opens the camera. */
    var isShowCamera = true
    /** Whether a picked image goes through the crop step. */
    var isCrop = true
    /** Whether several images can be picked at once. */
    var isMultiMode = true
    /** Whether the crop keeps the rectangle of the crop frame when saving. */
    var isSaveRectangle = false
    /** Largest number of images that may be picked. */
    var selectLimit = 9
    /** Shape of the crop frame. */
    var style = CropImageView.Style.RECTANGLE
    /** Crop frame size in pixels. */
    var focusWidth = 280
    var focusHeight = 280
    /** Size of the saved cropped file in pixels. */
    var outPutX = 800
    var outPutY = 800

    companion object {
        private val mInstance by lazy { ImagePicker() }

        @JvmStatic
        fun getInstance(): ImagePicker = mInstance
    }
}
