/*
 * Loads the villages under a property, and hardware statistics for that property, which can be
 * narrowed to one village. Unlike the other models here, it takes its body map from bodyMap2()
 * instead of bodyMap().
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.HardwareSta
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HardwareStaModel {

    @SuppressLint("CheckResult")
    fun getHouseVillage(property_id:String,subscriber:HttpResultSubscriber<Village>){
        // If bodyMap2() returns null, the call is skipped and the subscriber never hears back.
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getHouseVillage(property_id,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun getHardwareStatistics(property_id:String,village_id:String?,subscriber: HttpResultSubscriber<HardwareSta>){
        RetrofitManager.bodyMap2()?.let {
            // village_id may be null and is passed to the service unchanged alongside property_id.
            RetrofitManager.service.getHardwareStatistics(property_id,village_id,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
