/*
 * Rounds the corners of a bitmap loaded through Glide. transform passes the source to roundCrop,
 * which paints it through a BitmapShader onto a same-sized ARGB_8888 bitmap as one anti-aliased
 * rounded rectangle. The corner radius is fixed when the object is built. updateDiskCacheKey mixes
 * that radius into the cache key.
 */
package com.priderio.wuye.glide

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * @ClassName GlideRoundTransform.kt
 * @Description 图片圆角处理类
 */

class GlideRoundTransform @JvmOverloads constructor(dp: Int = 4) : BitmapTransformation() {

    private var radius: Float = 0f

    init {
        // Converts dp to pixels with the system display density, not an Activity's. For example,
        // the default 4 dp at density 2.0 gives a radius of 8 px.
        this.radius = Resources.getSystem().displayMetrics.density * dp
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return roundCrop(pool, toTransform)
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        // The output keeps the source's width and height rather than outWidth/outHeight. ARGB_8888
        // carries alpha, so the area outside the rounded rectangle can stay transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)?: Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The rectangle matches the source bounds exactly, so the shader maps source pixels 1:1.
        // CLAMP only affects pixels beyond those bounds.
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the class name followed by the radius as text, for example a class name
        // ending in "8.0" for an 8 px radius. Transforms with different radii therefore get
        // different disk cache entries.
        messageDigest.update((javaClass.name + radius).toByteArray(Charsets.UTF_8))
    }

}
