/*
 * Follows the same flow as HomeModel, except that the home request is tied to a specific property
 * id. It performs the identical login check.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HomeV2Model {
    @SuppressLint("CheckResult")
    fun getHomePageData(property_id: String,subscriber: HttpResultSubscriber<ManagerHome>) {
        // getHomePageData maps onto the service's getHomeIndex call, which yields a ManagerHome;
        // the call is skipped when bodyMap() is null.
        RetrofitManager.bodyMap()?.let { bodyMap ->
            RetrofitManager.service.getHomeIndex(property_id,bodyMap)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun checkLogin(loginRole: String, subscriber: HttpResultSubscriber<CheckLogin>){
        // Same checkLogin request and null handling as in HomeModel.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.checkLogin(loginRole,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
