/*
 * Searches Parking positions by position_num one page at a time, and deletes a position by its Int
 * id, with both results going to list subscribers.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ParkManageModel {
    fun getParkingPosition(position_num: String, page: Int, subscriber: HttpListResultSubscriber<Parking>) {
        RetrofitManager.bodyMap()?.let {
            // page is a non-null Int here, so callers must give a page number for every search.
            RetrofitManager.getService().getParkingPosition(position_num, page, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun deleteParkingPosition(position_id: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().deleteParkingPosition(position_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
