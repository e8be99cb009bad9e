/*
 * Carries three strings, imageUrl, imageUrl_path and url, in a result whose payload type is the
 * class itself.
 */
package com.priderio.wuye.mvp.model.bean

data class UploadQRImage(
        val imageUrl:String,
        val imageUrl_path:String,
        val url:String
):HttpResult<UploadQRImage>()
