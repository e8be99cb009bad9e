/*
 * Immutable pair of background and text color strings, compared by value.
 */
package com.priderio.wuye.mvp.model.bean

data class TagColor(val backgroundColor: String, val color: String)
