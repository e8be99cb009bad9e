/*
 * Loads, approves and deletes visitor registrations. Every method builds a body map, calls the
 * service, runs on an IO thread and delivers on the main thread. Nothing is sent when
 * RetrofitManager.bodyMap() returns null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.Visitor
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class VisitorRegisterModel {

    //游客登记界面数据
    fun getVisitorLists(
        status:Int,
        key:String?,
        page:Int,
        limit: Int,
        subscriber: HttpListResultSubscriber<Visitor>
    ) {
        RetrofitManager.bodyMap()?.let {
            // The key may be null and is passed through unchanged, alongside status and the page
            // and limit values used for paging.
            RetrofitManager.getService()
                .getVisitorLists(status,key,page,limit,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    // 游客登记界面 确认放行
    fun confirmPass(id: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .confirmPass(id,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * Deletes the visitor with this id; like confirmPass, the reply goes to a list subscriber
     * typed with String.
     */
    fun deleteVisitor(id: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .deleteVisitor(id,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }


}
