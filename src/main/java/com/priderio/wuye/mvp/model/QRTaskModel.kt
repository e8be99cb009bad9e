/*
 * Requests one page of QR tasks and hands the TaskBean result to the subscriber. page is sent
 * before the shared request map, and nothing is sent if bodyMap() returns null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.TaskBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class QRTaskModel {
    fun getQRTask(page: Int, subscriber: HttpResultSubscriber<TaskBean>) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getQRTask(
                page,
                map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }


}
