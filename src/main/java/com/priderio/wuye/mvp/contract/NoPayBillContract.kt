/*
 * Pages unpaid bills filtered by con into a RefreshView, which also receives a Summary. Page and
 * limit are nullable.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.Summary

interface NoPayBillContract {
    interface View<T>:RefreshView<T>{
        fun setSummary(summary:Summary)
    }
    interface Presenter{
        fun getNoPayBill(con:String,page:Int?,limit:Int?)
    }
}
