/*
 * Fetches one OrderDetailS identified by both cashier_id and order_id, passing the bodyMap() map
 * by position as the third argument; a null map means no request and no subscriber callback.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class OrderDetailSModel {
    fun getPayOrderDetail(cashier_id: Long,order_id: Long, subscriber: HttpResultSubscriber<OrderDetailS>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getPayOrderDetail(cashier_id,order_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
