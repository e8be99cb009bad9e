/*
 * Pairs a Child value with an is_show flag.
 */
package com.priderio.wuye.mvp.model.bean

data class Footer(
    val child: Child,
    val is_show: Boolean
)
