/*
 * Fetches the work screen's WorkBean list in one request, skipped when RetrofitManager.bodyMap()
 * is null, with results delivered on the main thread.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.WorkBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class WorkModel {

    fun getWorkData(subscriber: HttpListResultSubscriber<WorkBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                    .getWorkData(it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

}
