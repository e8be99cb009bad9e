/*
 * Immutable pair of a color string and a name.
 */
package com.priderio.wuye.mvp.model.bean

data class Color(val color: String, val name: String)
