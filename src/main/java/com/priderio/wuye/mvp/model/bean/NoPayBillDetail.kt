/*
 * A name and title pair whose HttpResult type is a list of them.
 */
package com.priderio.wuye.mvp.model.bean

data class NoPayBillDetail(val name: String,
                        val title: String): HttpResult<List<NoPayBillDetail>>()
