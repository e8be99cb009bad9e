/*
 * Wraps three service calls on a NewsDetail: fetching it with an optional page and limit, deleting
 * a reply by pigcms_id, and setting a reply's show status. Each method takes RetrofitManager's
 * shared service and the map from bodyMap(), applies SchedulerUtils.ioToMain, and hands the result
 * to the caller's subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.NewsDetail
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class NewsDetailModel {
    /**
     * 获取通知详情
     */
    fun getNewsDetail(news_id: Int, page: Int?, limit: Int?, subscriber: HttpResultSubscriber<NewsDetail>) {
        // If bodyMap() returns null, the let block is skipped, so no request is sent and the
        // subscriber never gets a callback; page and limit are forwarded even when null.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getNewsDetail(news_id, page, limit, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * 删除detail留言
     */
    fun deleteReply(pigcms_id: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().deleteReply(pigcms_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    /**
     * post detail 留言显示隐藏
     */
    fun postReplyIsShow(pigcms_id: Int, status: Int, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().postReplyIsShow(pigcms_id, status, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
