/*
 * Carries three URL strings and inherits an ImgInfo-typed result from HttpResult.
 */
package com.priderio.wuye.mvp.model.bean

data class ImgInfo (
        val imageUrl: String,
        val imageUrl_path: String,
        val url: String
) : HttpResult<ImgInfo>()
