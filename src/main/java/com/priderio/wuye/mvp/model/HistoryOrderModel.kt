/*
 * Fetches one page of a user's historical orders, identified by a Long pigcmsId, and delivers it
 * to the caller's subscriber.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.HistoryOrder
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HistoryOrderModel {
    @SuppressLint("CheckResult")
    fun getUserHistoryOrder(pigcmsId: Long, page: Int, subscriber: HttpResultSubscriber<HistoryOrder>) {
        // A null body map leaves the request unsent and the subscriber without a callback.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getUserHistoryOrder(pigcmsId, page, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
