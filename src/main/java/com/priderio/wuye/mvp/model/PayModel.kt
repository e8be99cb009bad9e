/*
 * Covers three payment calls: listing the supported pay ways, loading a TemporaryOrder by its Long
 * id, and saving a cashier payment through doCashier. The methods share no state; each one builds
 * its own request from the shared service and the bodyMap() map and reports to the caller's
 * subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.PayResult
import com.priderio.wuye.mvp.model.bean.PayWayBean
import com.priderio.wuye.mvp.model.bean.TemporaryOrder
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class PayModel {

    /**
     * 获取支持的支付方式
     */
    fun getPayWay(subscriber: HttpResultSubscriber<PayWayBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getPayWay(bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * 获取temporary order id
     */
    fun getTemporaryOrder(temporary_order_id: Long, subscriber: HttpResultSubscriber<TemporaryOrder>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getTemporaryOrder(temporary_order_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * 保存支付信息
     */
    fun doCashier(pigcms_id: Long, real_money: String, orderids: String, pay_type: String,
                  remarks: String, is_online: Int, subscriber: HttpResultSubscriber<PayResult>) {
        RetrofitManager.bodyMap()?.let {
            // real_money travels as a String and is_online as an Int, and both are forwarded
            // unchanged with pay_type, orderids and remarks, so the caller sets their format.
            RetrofitManager.getService().doCashier(pigcms_id, real_money, orderids, pay_type,
                    remarks, is_online, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
