/*
 * Requests the user's data for a village and the customer service phone. Each call runs only when
 * bodyMap() returns a map and reports solely through the given subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.MineBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MineModel {
    fun getMineData(village_id:String,subscriber: HttpResultSubscriber<MineBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMineData(it,village_id)
                    .compose(SchedulerUtils.ioToMain<MineBean>())
                    .subscribe(subscriber)
        }
    }
    
    /**
     * Makes the same service call as ManagerHomeModel.getPhone.
     */
    fun getPhone(subscriber: HttpResultSubscriber<CustomerSeverPhone>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getPhone(it)
                    .compose(SchedulerUtils.ioToMain<CustomerSeverPhone>())
                    .subscribe(subscriber)
        }
    }
}
