/*
 * Pages through the parking garages that match a garage number, and deletes one garage by its id.
 * Each call is sent only when bodyMap() is non-null.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class GarageManageModel {
    @SuppressLint("CheckResult")
    fun getParkingGarage(
        garage_num: String,
        page: Int,
        limit: Int?,
        subscriber: HttpListResultSubscriber<GarageBean>
    ) {
        RetrofitManager.bodyMap()?.let {
            // page must be given, while limit may be null and is passed to the service unchanged.
            RetrofitManager.service.getParkingGarage(garage_num, page, limit, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun deleteParkingGarage(garage_id: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            // Deletion reports back through a String list subscriber; when the body map is null,
            // nothing is sent.
            RetrofitManager.service.deleteParkingGarage(garage_id, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
