/*
 * Issues the street home screen's network requests. Each method gets a body map from
 * RetrofitManager, calls one service endpoint, runs the work on an IO thread, and delivers the
 * result to the caller's subscriber on the main thread. When the map comes back null, the ?.let
 * skips the request entirely, so the subscriber gets no callback at all. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.StreetHomeBean
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class StreetHomeModel {

    fun getHomeIndex(subscriber: HttpResultSubscriber<StreetHomeBean>) {
        // Unlike the other methods here, this one builds its request from bodyMap2() instead of
        // bodyMap().
        RetrofitManager.bodyMap2()?.let {
            RetrofitManager.getService()
                .getGridStreetIndex(it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun taskStartPosition(
        cate_id: Int, lat: String, long: String, subscriber: HttpResultSubscriber<TaskPosition>
    ) {
        RetrofitManager.bodyMap()?.let {
            // Longitude goes to the service before latitude, the reverse of this method's own
            // parameter order.
            RetrofitManager.getService()
                .taskStartPosition(cate_id, long, lat, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun taskRecordPosition(
        cate_id: Int,
        type: Int,
        index_id: Int,
        lat: String,
        long: String,
        subscriber: HttpResultSubscriber<TaskPosition>
    ) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .taskRecordPosition(cate_id, type, index_id, long, lat, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    // 检测登录接口
    fun checkLogin(loginRole: String, subscriber: HttpResultSubscriber<CheckLogin>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService()
                .checkLogin(loginRole, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

}
