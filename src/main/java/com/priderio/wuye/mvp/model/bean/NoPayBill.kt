/*
 * Pairs a BillBean list with a Summary, extending HttpResult typed to itself.
 */
package com.priderio.wuye.mvp.model.bean

data class NoPayBill(val list: List<BillBean>, val sum: Summary) : HttpResult<NoPayBill>()
