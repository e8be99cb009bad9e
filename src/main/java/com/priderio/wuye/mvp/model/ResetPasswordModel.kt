/*
 * Fetches a GetPhoneBean through getAdminPhone and passes it to the subscriber. Only the shared
 * request map is sent, and if bodyMap() returns null nothing is sent.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.GetPhoneBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class ResetPasswordModel {

    /**
     * 获取管理员电话号码
     */
    fun getAdminPhone(subscriber: HttpResultSubscriber<GetPhoneBean>) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getAdminPhone(map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

}
