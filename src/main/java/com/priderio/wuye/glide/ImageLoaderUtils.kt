package com.priderio.wuye.glide

/**
 * @ClassName ImageLoaderUtils.kt
 */

object ImageLoaderUtils {
}
