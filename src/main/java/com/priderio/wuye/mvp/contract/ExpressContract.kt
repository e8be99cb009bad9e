/*
 * Contract for the paged list of signed-for parcels.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

/**
 * @ClassName ExpressContract
 * @Description 已签收的代收快递契约类
 */
interface ExpressContract {

    interface View<T> : RefreshView<T>

    interface Presenter {

        /**
         * status is required, while con, page and limit may each be null.
         */
        fun getReceivedExpressList(status: Int, con: String?, page: Int?, limit: Int?)
    }
}
