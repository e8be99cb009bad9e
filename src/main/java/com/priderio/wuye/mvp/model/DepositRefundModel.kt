/*
 * Wraps two deposit-refund network calls: fetching a refund's detail and submitting a refund with
 * an amount and note. Each one gets the shared body map from RetrofitManager.bodyMap() and passes
 * it to the service with its own arguments. It then applies SchedulerUtils.ioToMain() and hands
 * the results to the caller's subscriber.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class DepositRefundModel {
    @SuppressLint("CheckResult")
    fun getRefundDetail(deposit_id: Int, subscriber: HttpResultSubscriber<RefundDetail>) {
        // When bodyMap() yields null, no request is made and the subscriber is never called;
        // refundDeposit below behaves the same way.
        RetrofitManager.bodyMap()?.let { bodyMap ->
            RetrofitManager.service.getRefundDetail(deposit_id, bodyMap)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun refundDeposit(
        deposit_id: Int,
        refund_money: Float,
        refund_note: String,
        subscriber: HttpListResultSubscriber<String>
    ) {
        RetrofitManager.bodyMap()?.let { bodyMap ->
            RetrofitManager.service.refundDeposit(deposit_id, refund_money, refund_note, bodyMap)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
