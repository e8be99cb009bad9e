/*
 * Fetches the list of news categories with no arguments except the map from bodyMap(); when that
 * map is null, nothing is requested and the subscriber is never called.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.NewsCategoryBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class NewsModel {
    fun getNewsCategoryLists(subscriber: HttpListResultSubscriber<NewsCategoryBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getNewsCategoryLists(bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
