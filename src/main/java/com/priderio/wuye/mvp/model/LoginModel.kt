/*
 * Issues two requests, fetching login roles and logging in, and delivers each result through the
 * caller's subscriber. Unlike the other models it sends no body map, so neither call has a null
 * guard and both always reach the service.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class LoginModel {
    /**
     * Sends Constants.appVersion as read at the moment of the call.
     */
    fun getLoginRole(subscriber: HttpResultSubscriber<LoginRoleBean>) {
        RetrofitManager
                .getService()
                .getLoginRole(Constants.appVersion)
                .compose(SchedulerUtils.ioToMain<LoginRoleBean>())
                .subscribe(subscriber)
    }
    
    fun login(login_role: String, login_account: String, pwd: String, village_id: String, subscriber: HttpResultSubscriber<LoginBean>) {
        RetrofitManager
                .getService()
                .login(login_role, login_account, pwd, village_id)
                .compose(SchedulerUtils.ioToMain<LoginBean>())
                .subscribe(subscriber)
    }
}
