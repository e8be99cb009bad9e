/*
 * Pairs an optional title with an ArrayList of FinanceItem entries that stays mutable through the
 * fixed reference.
 */
package com.priderio.wuye.mvp.model.bean

import java.util.ArrayList

data class FinanceInfo(
    val list: ArrayList<FinanceItem>,
    val title: String?
)
