package com.priderio.wuye.mvp.model.bean

/**
 * One entry of the "mine" page list.
 */
data class Catalog(
    val icon: String?,
    val title: String?
)
