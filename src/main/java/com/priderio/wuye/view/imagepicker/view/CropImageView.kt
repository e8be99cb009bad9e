package com.priderio.wuye.view.imagepicker.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view of the picker's crop screen; [Style] names the shape of the crop frame.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    enum class Style {
        RECTANGLE, CIRCLE
    }
}
