/*
 * Requests the list of received express items filtered by status, with an optional search key and
 * optional paging values.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ExpressModel {
    @SuppressLint("CheckResult")
    fun getReceivedExpressList(
        status: Int, key: String?, page: Int?, limit: Int?,
        subscriber: HttpListResultSubscriber<ExpressBean>
    ) {
        RetrofitManager.bodyMap()?.let {
            // key, page and limit may each be null and are passed to the service unchanged; a null
            // body map means nothing is sent.
            RetrofitManager.service.getReceivedExpressList(status, key, page, limit, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
