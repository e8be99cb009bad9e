/*
 * Holds a non-null title string and an integer type value.
 */
package com.priderio.wuye.mvp.model.bean

data class HeadTab(

    val title: String,

    val type: Int
)
