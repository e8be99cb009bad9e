/*
 * Contract for deposit refunds. The presenter loads refund detail into setDetail and submits
 * refundDeposit; doSuccess confirms the refund.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.RefundDetail

/**
 * @ClassName DepositRefundContract
 * @Description 缴费退款的契约类
 */
interface DepositRefundContract {
    interface View : IBaseView {
        fun setDetail(detail: RefundDetail)

        fun doSuccess()
    }

    interface Presenter {
        fun getRefundDetail(is_refund: Int)

        /**
         * refund_money is a Float, unlike the String amounts used when adding a deposit.
         */
        fun refundDeposit(deposit_id: Int, refund_money: Float, refund_note: String)
    }
}
