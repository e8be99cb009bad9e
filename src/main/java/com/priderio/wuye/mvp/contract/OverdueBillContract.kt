/*
 * Lists overdue bills for a pigcms id, creates a temporary order from an order-id string and a
 * money amount, and deletes a pay order. The View receives the new temporary order id.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.OverdueBill

interface OverdueBillContract {
    interface View:IBaseView{
        fun setOverdueBillList(t:OverdueBill)
        fun addTemporaryOrderSuccess(temporary_order_id:Long)
        fun deleteSuccess()
    }
    interface Presenter{
        fun getOverdueBillList(pigcms:Long)
        fun addTemporaryOrder(orderids: String,pigcms_id:Long,money:Double)
        fun deletePayOrder(order_id:Long)
    }
}
