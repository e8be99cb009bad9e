/*
 * Contract for the paged cashier bill list. The view only needs what RefreshView provides.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

/**
 * @ClassName CashierBillContract
 * @Description 收银台账单的契约类
 */
interface CashierBillContract {

    interface View<T> : RefreshView<T>

    interface Presenter {

        /**
         * Unlike the other list queries, con is non-null here, while page and limit may still be
         * omitted.
         */
        fun getCashierBillLists(con: String, page: Int?, limit: Int?)
    }

}
