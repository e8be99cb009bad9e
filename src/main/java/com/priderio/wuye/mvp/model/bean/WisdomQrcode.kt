package com.priderio.wuye.mvp.model.bean

/**
 * The device's own QR code: its name and image address.
 */
data class WisdomQrcode(
    val name: String?,
    val image_path: String?
)
