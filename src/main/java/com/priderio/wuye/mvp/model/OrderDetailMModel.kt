/*
 * Fetches one OrderDetailM by its Long cashier_id and passes it to a single-result subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.OrderDetailM
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class OrderDetailMModel {

    /**
     * 获取中单债单详情
     */
    fun getCashierOrderDetail(cashier_id: Long, subscriber: HttpResultSubscriber<OrderDetailM>) {
        RetrofitManager.bodyMap()?.let {
            // The map is passed by position here, so it must stay the second parameter of
            // getCashierOrderDetail.
            RetrofitManager.getService().getCashierOrderDetail(cashier_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
