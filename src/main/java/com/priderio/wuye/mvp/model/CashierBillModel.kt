/*
 * Requests cashier bills filtered by con and paged by page and limit. It sends
 * RetrofitManager.bodyMap() last and reports through the subscriber; a null map skips the request.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CashierBill
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class CashierBillModel {
    /**
     * Unlike getParkingCar, the filter con is non-null here, while page and limit may still be
     * null.
     */
    fun getCashierBillLists(con: String, page: Int?, limit: Int?, subscriber: HttpListResultSubscriber<CashierBill>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getCashierBillLists(con, page, limit, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
