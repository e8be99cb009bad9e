/*
 * Backs the work-order detail screen: it loads one order by pigcms_id, lists staff for a village
 * and type, and assigns staff to an order. Each call passes RetrofitManager.bodyMap() as the first
 * service argument, runs on an IO thread and delivers on the main thread. The call is skipped
 * without notifying the subscriber when that map is null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.ServiceManBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class WorkOrderDetailModel {
    //工单详情
    fun getWorkOrderDetailData(pigcms_id: String, subscriber: HttpResultSubscriber<WorkOrderDetailBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .getWorkOrderDetailData(it,pigcms_id)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    //获取员工人员信息
    fun getServiceManData(village_id:String, type:String, subscriber: HttpListResultSubscriber<ServiceManBean>) {
        RetrofitManager.bodyMap()?.let {
            // Staff come back as a list of ServiceManBean, selected by village_id and type.
            RetrofitManager.getService()
                .getServiceManData(it,village_id,type)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    //指派服务人员
    fun appointServiceMan(type:String, pigcms_id:String, wid:String, subscriber: HttpResultSubscriber<CommonBean>) {
        RetrofitManager.bodyMap()?.let {
            // After the body map, the arguments go in the order type, pigcms_id, wid; the reply is
            // a single CommonBean.
            RetrofitManager.getService()
                .appointServiceMan(it,type,pigcms_id,wid)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

}
