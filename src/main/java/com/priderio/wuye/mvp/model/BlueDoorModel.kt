/*
 * Fetches one page of the blue door list and deletes a door by id. Both methods pass
 * RetrofitManager.bodyMap() to the service and deliver results to the caller's subscriber; when
 * the map is null, neither request is made.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.BlueDoor
import com.priderio.wuye.mvp.model.bean.DeleteDoor
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class BlueDoorModel {
    fun getBlueDoorList(page: Int, subscriber: HttpResultSubscriber<BlueDoor>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getBlueDoorList(page, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun deleteBlueDoor(door_id: Int, subscriber: HttpResultSubscriber<DeleteDoor>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.deleteBlueDoor(door_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
