/*
 * Describes one hardware entry, where only offnum and onnum must be present.
 */
package com.priderio.wuye.mvp.model.bean

data class HardwareItem(
    //icon地址
    val icon :String?,
    val num:Int?,
    val offnum:Int,
    val onnum:Int,
    val title :String?,
    //类型
    val type: String?,
    val url :String?

)
