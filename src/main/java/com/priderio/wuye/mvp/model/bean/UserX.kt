/*
 * Holds a title and content pair plus an integer is_phone value.
 */
package com.priderio.wuye.mvp.model.bean

data class UserX(
    val content: String,
    val title: String,
    val is_phone: Int
)
