/*
 * Holds three strings; only ioc is a var, so it alone can change after construction.
 */
package com.priderio.wuye.mvp.model.bean

data class InfoBean(
        val device_total: String,
        var ioc: String,
        val title: String
)
