/*
 * Contract for recording a deposit. The view receives the available payment methods from getPay
 * and gets doSuccess after addDeposit.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.RefundPay

/**
 * @ClassName AddRefundContract
 * @Description 缴费退款的契约类
 */
interface AddRefundContract {

    interface View : IBaseView {
        fun setPayWay(list: List<RefundPay>)

        fun doSuccess()
    }

    interface Presenter {
        fun getPay()

        /**
         * Money amounts are passed as Strings, not numeric types, so any formatting or parsing is
         * the caller's or the implementation's responsibility.
         */
        fun addDeposit(pigcms_id: Int, room_num: String, pay_type: Int, deposit_name: String, payment_money: String, actual_money: String, deposit_note: String)
    }
}
