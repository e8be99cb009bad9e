package com.priderio.wuye.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan

object TextUtil {

    /**
     * Returns the full text with the first occurrence of part scaled by the given factor, e.g.
     * (1.5f, "￥12.00", "12.00") enlarges the digits and keeps the symbol. A part that is missing
     * or not found leaves the text unscaled; a null full text gives "".
     */
    fun changeSizeByWord(scale: Float, full: String?, part: String?): CharSequence {
        val text = full ?: ""
        val spannable = SpannableString(text)
        if (!part.isNullOrEmpty()) {
            val start = text.indexOf(part)
            if (start >= 0) {
                spannable.setSpan(
                    RelativeSizeSpan(scale),
                    start,
                    start + part.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
}
