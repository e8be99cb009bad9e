/*
 * Holds category and village ids with a nullable title and a status.
 */
package com.priderio.wuye.mvp.model.bean

data class QrcodePosition(
    val cate_id: Int,
    val village_id: Int,
    val title: String?,
    val status: Int
)
