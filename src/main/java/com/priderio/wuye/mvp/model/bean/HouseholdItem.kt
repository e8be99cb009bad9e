package com.priderio.wuye.mvp.model.bean

/**
 * One household statistic; num is shown as text.
 */
data class HouseholdItem(
    val num: String?,
    val title: String?
)
