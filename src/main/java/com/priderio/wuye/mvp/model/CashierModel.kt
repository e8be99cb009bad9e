/*
 * Runs a cashier search for key, passing RetrofitManager.bodyMap() first and the key second, and
 * delivers the result to the subscriber unless the map is null, in which case nothing is sent.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CashierSearch
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class CashierModel {

    fun getCashierSearchData(key: String, subscriber: HttpResultSubscriber<CashierSearch>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getCashierSearchData(it, key)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
