/*
 * Declares the visitor register list, with paged filtering, deleting a visitor and confirming a
 * pass.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

interface VisitorRegisterContract {
    interface Presenter {
        /**
         * status, page and limit are required, while the con search text may be null.
         */
        fun getVisitorLists(status: Int, con: String?, page: Int, limit: Int)

        fun deleteVisitor(id: Int)

        fun confirmPass(id: Int)
    }

    interface View<T> : RefreshView<T> {
        /**
         * doSuccess takes no argument, so on its own it does not show which action succeeded.
         */
        fun doSuccess()
    }
}
