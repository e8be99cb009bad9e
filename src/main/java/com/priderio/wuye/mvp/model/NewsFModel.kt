/*
 * Requests the NewsBean list for one cat_id through the shared Retrofit service and passes it to
 * the given list subscriber after the ioToMain transformer.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.NewsBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class NewsFModel {
    fun getNewsLists(cat_id: Int, subscriber: HttpListResultSubscriber<NewsBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getNewsLists(cat_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
