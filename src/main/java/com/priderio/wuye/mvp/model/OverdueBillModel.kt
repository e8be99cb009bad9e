/*
 * Groups three calls keyed by Long ids: loading OverdueBill data for a pigcmsId, creating a
 * TemporaryOrderId from a string of order ids and an amount, and deleting an order. Each call
 * sends its request only when bodyMap() returns a map and reports through the caller's subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.DeleteOrder
import com.priderio.wuye.mvp.model.bean.OverdueBill
import com.priderio.wuye.mvp.model.bean.TemporaryOrderId
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class OverdueBillModel {

    /**
     * 获取债单列表
     */
    fun getOverdueBillList(pigcmsId: Long, subscriber: HttpResultSubscriber<OverdueBill>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getOverdueBillList(pigcmsId, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * 创建临时order id
     */
    fun addTemporaryOrder(orderids: String, pigcms_id: Long, money: Double,
                          subscriber: HttpResultSubscriber<TemporaryOrderId>) {
        RetrofitManager.bodyMap()?.let {
            // orderids is sent as one string exactly as the caller built it, and money as a Double
            // with no rounding here, so any formatting of either is up to the caller.
            RetrofitManager.getService().addTemporaryOrder(orderids, pigcms_id, money, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * 删除订单
     */
    fun deletePayOrder(order_id: Long, subscriber: HttpResultSubscriber<DeleteOrder>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().deletePayOrder(order_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

}
