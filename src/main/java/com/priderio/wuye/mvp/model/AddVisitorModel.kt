/*
 * Sends one add-visitor request: the visitor fields and RetrofitManager.bodyMap() go to the
 * service, the result goes to the subscriber, and a null map means nothing is sent.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddVisitorModel {
    fun addVisitor(visitor_name: String, visitor_phone: String,
                   visitor_type: String, owner_phone: String, remarks: String?, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.addVisitor(visitor_name, visitor_phone, visitor_type, owner_phone, remarks, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
