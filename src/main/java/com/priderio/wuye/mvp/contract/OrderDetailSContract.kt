/*
 * Loads a pay order by both cashier_id and order_id, and passes the OrderDetailS to
 * setPayOrderDetail.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.OrderDetailS

interface OrderDetailSContract {
    interface View:IBaseView{
        fun setPayOrderDetail(orderDetail:OrderDetailS)
    }
    interface Presenter{
        fun getPayOrderDetail(cashier_id:Long,order_id:Long)
    }

}
