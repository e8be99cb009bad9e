/*
 * Declares the refund list screen, with a paged query and deletion of a deposit record.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

interface RefundContract {
    interface Presenter{
        /**
         * is_refund is required, while con, page and limit are all nullable.
         */
        fun getRefundLists(is_refund: Int, con: String?, page: Int?, limit: Int?)

        fun delDeposit(deposit_id: Int)
    }

    interface View<T>: RefreshView<T>{
        fun doSuccess()
    }
}
