/*
 * Declares the paged work order list, whose view adds nothing beyond RefreshView.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.base.RefreshView

interface WorkOrderPageContract {

    interface View<T> : RefreshView<T> {
    }

    /**
     * The single method has an empty default body, so implementers may leave it out.
     */
    interface Presenter<T> : IPresenter<View<T>> {

        /**
         * All six filters, including page, are non-null Strings and must be passed even when
         * unused.
         */
        fun getWorkOrderPageData(
            page: String,
            village_id: String,
            type: String,
            search: String,
            screen: String,
            genre: String
        ) {

        }
    }
}
