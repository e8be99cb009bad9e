/*
 * Counts of fault, normal and off items under a title, alongside a total.
 */
package com.priderio.wuye.mvp.model.bean

data class StaList(
    val fault: Int,
    val normal: Int,
    val off: Int,
    val title: String,
    val total: Int
)
