/*
 * Wraps the img_info of an uploaded image, in a result whose payload type is the class itself.
 */
package com.priderio.wuye.mvp.model.bean

data class UploadImageBean (
        val img_info:ImgInfo
):HttpResult<UploadImageBean>()
