/*
 * Loads home page data and checks login for a given role. Each request attaches bodyMap() and is
 * wrapped in ioToMain() before the caller's subscriber is attached.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HomeModel {
    @SuppressLint("CheckResult")
    fun getHomePageData(subscriber: HttpResultSubscriber<HomeBean>) {
        // Returns without any request or callback when bodyMap() is null.
        RetrofitManager.bodyMap()?.let { bodyMap ->
            RetrofitManager.service.getHomePageData(bodyMap)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun checkLogin(loginRole: String, subscriber: HttpResultSubscriber<CheckLogin>){
        RetrofitManager.bodyMap()?.let {
            // loginRole is sent as given, alongside the body map; this call is also skipped on a
            // null map.
            RetrofitManager.service.checkLogin(loginRole,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
