/*
 * Handles refund orders: it fetches a filtered, paged list of RefundBean and deletes a deposit.
 * Both results are reported through list subscribers. In each call the arguments go first and the
 * shared request map last.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.RefundBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class RefundModel {
    /**
     * 获取退单列表
     */
    fun getRefundLists(
        status: Int,
        key: String?,
        page: Int?,
        limit: Int?,
        subscriber: HttpListResultSubscriber<RefundBean>) {
        // key, page and limit are nullable and forwarded unchanged. This code supplies no defaults
        // for them.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getRefundLists(
                status,
                key,
                page,
                limit,
                map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun delDeposit(deposit_id:Int, subscriber: HttpListResultSubscriber<String>){
        // Deletion reports its result through a String list subscriber.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.delDeposit(deposit_id,map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

}
