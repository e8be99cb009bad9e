/*
 * Requests a NoPayBill page filtered by con, with an optional page and limit, scoped to the
 * current village.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.model.bean.NoPayBill
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class NoPayBillModel {

    /**
     * 获取待缴费账单列表
     */
    fun getNoPayBill(con: String, page: Int?, limit: Int?, subscriber: HttpResultSubscriber<NoPayBill>) {
        RetrofitManager.bodyMap()?.let {
            // Constants.village_id is read when the call is made, so whatever village it holds at
            // that moment is the one queried.
            RetrofitManager.getService().getNoPayBill(con, page, limit, Constants.village_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
