/*
 * Fetches the details of one refund by deposit_id and passes the RefundDetail to the subscriber.
 * The id goes before the shared request map, and a null map means no request is made.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class RefundDetailModel {
    /**
     * 订单详情
     */
    fun getRefundDetail(deposit_id: Int, subscriber: HttpResultSubscriber<RefundDetail>) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getRefundDetail(
                deposit_id,
                map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
