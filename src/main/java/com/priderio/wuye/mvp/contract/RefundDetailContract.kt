/*
 * Declares a refund detail screen that loads one RefundDetail and hands it to the view.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.RefundDetail

interface RefundDetailContract {
    interface Presenter{
        /**
         * Takes is_refund as its only argument.
         */
        fun getRefundDetail(is_refund: Int)
    }

    interface View: IBaseView{
        fun setDetail(detail:RefundDetail)
    }
}
