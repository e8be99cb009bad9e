/*
 * Requests the express-type list and submits a new express entry. Both calls go through the shared
 * Retrofit service, apply SchedulerUtils.ioToMain() and then subscribe the caller's
 * HttpListResultSubscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.ExpressType
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddExpressModel {
    fun getExpressTypeLists(subscriber: HttpListResultSubscriber<ExpressType>) {
        // If bodyMap() yields null, the method returns early, so no request is made and the
        // subscriber gets no callback.
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().getExpressTypeLists(map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun addExpress(express_no: String, phone: String, express_type: Int, memo: String, subscriber: HttpListResultSubscriber<String>) {
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().addExpress(express_no, phone, express_type, memo, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }
}
