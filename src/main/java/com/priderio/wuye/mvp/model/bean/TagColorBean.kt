/*
 * Same two color string fields as TagColor, held in a separate type.
 */
package com.priderio.wuye.mvp.model.bean

data class TagColorBean(val backgroundColor: String, val color: String)
