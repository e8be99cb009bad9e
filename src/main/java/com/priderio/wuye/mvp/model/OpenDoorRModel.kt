/*
 * Requests OpenDoorRecord entries for one device_id and con string through getOpenDoorRecord and
 * passes the list to the subscriber; nothing is sent when bodyMap() is null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.OpenDoorRecord
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class OpenDoorRModel {

    fun getCashierBillLists(device_id: Int, con: String, subscriber: HttpListResultSubscriber<OpenDoorRecord>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getOpenDoorRecord(device_id, con, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
