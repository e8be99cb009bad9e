/*
 * A name and value pair where either side may be null.
 */
package com.priderio.wuye.mvp.model.bean

data class InfoList(
    val name: String?,
    val value: String?
)
