/*
 * Pairs a list of HouseholdItem entries with a nullable title.
 */
package com.priderio.wuye.mvp.model.bean

data class HouseholdList (
    val list: ArrayList<HouseholdItem>,

    val title: String?
)
