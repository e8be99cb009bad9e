/*
 * Loads one cashier order by cashier_id and hands the OrderDetailM to setCashierOrderDetail.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.OrderDetailM

interface OrderDetailMContract {
    interface View:IBaseView{
        fun setCashierOrderDetail(order:OrderDetailM)
    }
    interface Presenter{
        fun getCashierOrderDetail(cashier_id:Long)
    }
}
