/*
 * Read-only data class; money is held as a String, not a number.
 */
package com.priderio.wuye.mvp.model.bean

data class BillBean(
        val address: String,
        val money: String,
        val name: String,
        val phone: String,
        val pigcms_id: Int,
        val type: Int
)
