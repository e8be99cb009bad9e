/*
 * Fetches three kinds of detail, each as a single result: a parking position, a car and a garage.
 * Each method forwards its id with the bodyMap() map, applies ioToMain, and does nothing when the
 * map is null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ParkingDetailModel {
    fun getParkingPosition(position_id: Long, subscriber: HttpResultSubscriber<ParkingPositionDetail2.ParkingPositionDetail>) {
        RetrofitManager.bodyMap()?.let {
            // The Long id is narrowed with toInt(), which keeps only the low 32 bits, so ids up to
            // 2147483647 pass unchanged, while 2147483648L becomes -2147483648.
            RetrofitManager.getService().getParkingPositionDetail(position_id.toInt(), bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getParkingCarDetail(car_id: Int, subscriber: HttpResultSubscriber<CarDetail>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getParkingCarDetail(car_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getDetailParkingGarage(garage_id: Long, subscriber: HttpResultSubscriber<ParkingGarage>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getDetailParkingGarage(garage_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
