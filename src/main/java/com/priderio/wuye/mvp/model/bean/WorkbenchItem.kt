/*
 * Workbench entry with an integer count; every field except num is nullable.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkbenchItem(
    val icon: String?,
    val num: Int,
    val title: String?,
    val type: String?,
    val url: String?
)
