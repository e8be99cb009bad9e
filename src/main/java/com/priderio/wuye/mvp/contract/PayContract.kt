/*
 * Loads payment methods and a temporary order, and submits a cashier payment. doCashier takes the
 * real amount and order ids as strings plus an is_online Int, and paySuccess receives the
 * PayResult.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.PayResult
import com.priderio.wuye.mvp.model.bean.PayWayBean
import com.priderio.wuye.mvp.model.bean.TemporaryOrder

interface PayContract {
    interface View:IBaseView{
        fun setPayWay(t:PayWayBean)
        fun setTemporaryOrderInfo(t:TemporaryOrder)
        fun paySuccess(t:PayResult)
    }
    interface Presenter{
        fun getPayWay()
        fun doCashier(pigcms_id:Long,real_money:String,orderids:String,pay_type:String,remarks:String,is_online:Int)
        fun getTemporaryOrder(temporary_order_id:Long)
    }
}
