/*
 * Creates, edits and loads parking garages through the shared service. Each method first fetches
 * the body map and returns early when it is null, without notifying the subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddOrEditGarageModel {
    fun addParkingCar(garage_num: String, garage_position: String, garage_remark: String?, subscriber: HttpListResultSubscriber<String>) {
        val map = RetrofitManager.bodyMap() ?: return
        // Calls the service's addParkingGarage with the three garage fields and then the map.
        // garage_remark may be null and is passed through as is.
        RetrofitManager.getService().addParkingGarage(garage_num, garage_position, garage_remark, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun editParkingGarage(garage_id: Int, garage_num: String, garage_position: String, garage_remark: String?, subscriber: HttpListResultSubscriber<String>) {
        val map = RetrofitManager.bodyMap() ?: return
        // Same fields as the add call, with garage_id placed first to select the garage being
        // updated.
        RetrofitManager.getService().editParkingGarage(garage_id, garage_num, garage_position, garage_remark, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun getDetailParkingGarage(garage_id: Long, subscriber: HttpResultSubscriber<ParkingGarage>) {
        val map = RetrofitManager.bodyMap() ?: return
        // The detail lookup takes a Long id, while editParkingGarage takes an Int.
        RetrofitManager.getService().getDetailParkingGarage(garage_id,map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }
}
