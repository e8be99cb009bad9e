/*
 * Immutable entry whose icon, num, title, type and url may each be null.
 */
package com.priderio.wuye.mvp.model.bean

data class FinanceItem(
    val icon: String?,
    val num: String?,
    val title: String?,
    val type: String?,
    val url: String?
)
