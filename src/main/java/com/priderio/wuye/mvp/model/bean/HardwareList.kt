/*
 * Groups HardwareItem entries in a mutable ArrayList under an optional title.
 */
package com.priderio.wuye.mvp.model.bean

data class HardwareList(
    val list:ArrayList<HardwareItem>,
    val title:String?
)
