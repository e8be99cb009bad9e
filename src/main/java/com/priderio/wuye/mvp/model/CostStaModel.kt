/*
 * Loads statistics for a property: cost spending and income by date and type, the house village
 * list, and traffic, parking and repair-order figures. All six methods take their extra map from
 * RetrofitManager.bodyMap2(), not bodyMap() as the other models do. Each then composes with
 * SchedulerUtils.ioToMain() and subscribes the caller's subscriber. A null map skips the request
 * and leaves the subscriber uncalled. The class keeps no state, so its calls are independent of
 * each other.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class CostStaModel {
    /**
     * date, type and village_id may be null and are forwarded as given; only property_id is
     * non-null.
     */
    fun getCostSpendStatistics(date: String?, type: String?, property_id: String, village_id: String?,
                               subscriber: HttpResultSubscriber<CostSta>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getCostSpendStatistics(date, type, property_id, village_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getHouseVillage(property_id: String, subscriber: HttpResultSubscriber<Village>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getHouseVillage(property_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * This takes the same arguments in the same order as getCostSpendStatistics and differs only
     * in the service endpoint it calls.
     */
    fun getCostIncomeStatistics(date: String?, type: String?, property_id: String, village_id: String?,
                               subscriber: HttpResultSubscriber<CostSta>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getCostIncomeStatistics(date, type, property_id, village_id, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getTrafficStatistics(property_id: String, village_id: String, subscriber: HttpResultSubscriber<StatBean>) {
        RetrofitManager.bodyMap2()?.let {
            // Here the map is the first argument and the ids follow, the reverse of the cost
            // calls; the parking and repair-order methods below use the same order.
            RetrofitManager.service.getTrafficStatistics(it, property_id, village_id)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getParkingStatistics(property_id: String, village_id: String, subscriber: HttpResultSubscriber<ParkingStatBean>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getParkingStatistics(it, property_id, village_id)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getRepairOrderStatistics(property_id: String, village_id: String, subscriber: HttpResultSubscriber<StatBean>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.service.getRepairOrderStatistics(it, property_id, village_id)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }


}
