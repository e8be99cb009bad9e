/*
 * Gathers requests for the manager and repair home indexes, the customer service phone, task
 * position reporting and a login check. Each method builds a request map and skips the call
 * entirely when that map is null. Otherwise it subscribes the caller's subscriber to the composed
 * service Observable, so the subscriber is the only channel for data and errors. No state is kept
 * between calls.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.WorkHome
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ManagerHomeModel {
    /**
     * This is the only method in these models that takes its map from bodyMap2() instead of
     * bodyMap(). getRepairHomeIndex below uses bodyMap() with the same property_id argument.
     */
    fun getHomeIndex(property_id:String,subscriber: HttpResultSubscriber<ManagerHome>) {
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager
                    .getService()
                    .getHomeIndex(property_id,it)
                    .compose(SchedulerUtils.ioToMain<ManagerHome>())
                    .subscribe(subscriber)
        }
    }
    
    fun getRepairHomeIndex(property_id:String,subscriber: HttpResultSubscriber<WorkHome>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getRepairHomeIndex(property_id,it)
                    .compose(SchedulerUtils.ioToMain<WorkHome>())
                    .subscribe(subscriber)
        }
    }
    
    fun getPhone(subscriber: HttpResultSubscriber<CustomerSeverPhone>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getPhone(it)
                    .compose(SchedulerUtils.ioToMain<CustomerSeverPhone>())
                    .subscribe(subscriber)
        }
    }
    
    /**
     * The service receives long before lat, the reverse of this method's parameter order, so
     * callers must still pass latitude as lat.
     */
    fun taskStartPosition(cate_id:Int,
            lat:String,
            long:String,subscriber: HttpResultSubscriber<TaskPosition>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .taskStartPosition(cate_id, long, lat ,it)
                    .compose(SchedulerUtils.ioToMain<TaskPosition>())
                    .subscribe(subscriber)
        }
    }
    
    /**
     * Forwards type and index_id unchanged and, as in taskStartPosition, passes long ahead of lat.
     */
    fun taskRecordPosition(cate_id:Int,
            type:Int,
            index_id:Int,
            lat:String,
            long:String,subscriber: HttpResultSubscriber<TaskPosition>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .taskRecordPosition(cate_id, type,index_id, long, lat ,it)
                    .compose(SchedulerUtils.ioToMain<TaskPosition>())
                    .subscribe(subscriber)
        }
    }
    
    fun checkLogin(loginRole:String,subscriber: HttpResultSubscriber<CheckLogin>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .checkLogin(loginRole,it)
                    .compose(SchedulerUtils.ioToMain<CheckLogin>())
                    .subscribe(subscriber)
        }
    }


}
