/*
 * Loads map data for the QR tasks of one category. The task QR codes come back as a single
 * QRTaskBean, and the position trail comes back as a list of TaskPositionListItem through the list
 * subscriber. Both calls pass cate_id first, then the shared request map.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.QRTaskBean
import com.priderio.wuye.mvp.model.bean.TaskPositionListItem
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class QRTaskMapModel {
    fun getTaskQrCodeList(cate_id: Int, subscriber: HttpResultSubscriber<QRTaskBean>) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getTaskQrCodeList(
                cate_id,
                map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun taskPositionTrail(cate_id: Int, subscriber: HttpListResultSubscriber<TaskPositionListItem>) {
        // This list variant reports through HttpListResultSubscriber. A null bodyMap() skips the
        // call entirely.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.taskPositionTrail(
                cate_id,
                map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
