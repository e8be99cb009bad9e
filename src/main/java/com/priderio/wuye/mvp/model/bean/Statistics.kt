/*
 * One titled statistic: a Double num with its url and type string.
 */
package com.priderio.wuye.mvp.model.bean

data class Statistics(
    val num: Double,
    val title: String,
    val url: String,
    val type:String
)
