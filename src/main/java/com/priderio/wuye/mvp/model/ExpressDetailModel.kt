/*
 * Fetches the detail of a single express item by its id through the shared Retrofit service and
 * delivers the result to the caller's subscriber.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.ExpressDetail
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ExpressDetailModel {
    @SuppressLint("CheckResult")
    fun getExpressDetail(id:Int,subscriber: HttpResultSubscriber<ExpressDetail>){
        // The call is skipped entirely, with no callback, when bodyMap() is null.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getExpressDetail(id,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
