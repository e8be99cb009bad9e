/*
 * Requests one page of work orders for a village, filtered by type, search, screen and genre, all
 * sent as strings; nothing is sent when RetrofitManager.bodyMap() is null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class WorkOrderPageModel {

    fun getWorkOrderPageData(page:String, village_id:String, type:String, search:String, screen:String, genre:String, subscriber: HttpListResultSubscriber<WorkOrderBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .getWorkOrderPageData(it,page,village_id,type,search,screen,genre)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

}
