/*
 * Loads the pending-check tab data as one PendingCheckManageBean with no arguments besides the
 * bodyMap() map; when that map is null, the call is skipped and the subscriber hears nothing.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.PendingCheckManageBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class PendingCheckManageModel {

    fun getPendingCheckTabData(subscriber: HttpResultSubscriber<PendingCheckManageBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getPendingCheckTabData(bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
