/*
 * Requests one page of work orders to handle, filtered by property_id, type and search; nothing is
 * sent when RetrofitManager.bodyMap() is null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class WorkOrderDealPageModel {
    fun getWorkOrderDealPageData(page:String, property_id:String, type:String, search:String, subscriber: HttpListResultSubscriber<WorkOrderBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .getWorkOrderDealPageData(it,page,property_id,type,search)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
