/*
 * Lists parking cars with an optional filter and paging, and deletes a car by id. Each request
 * sends RetrofitManager.bodyMap() and reports through the subscriber; a null map skips the call.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.ParkingCar
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class CarManageModel {
    /**
     * con, page and limit may each be null and are forwarded unchanged.
     */
    fun getParkingCar(con: String?, page: Int?, limit: Int?, subscriber: HttpListResultSubscriber<ParkingCar>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getParkingCar(con, page, limit, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun deleteParkingCar(car_id: Long, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.deleteParkingCar(car_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
