/*
 * Chart entry pairing a color string and a name with an integer than.
 */
package com.priderio.wuye.mvp.model.bean

data class Chart(val color: String, val than: Int, val name: String)
