/*
 * Loads charge types and preferential amounts for the resident given by pigcms_id, and submits new
 * owner orders. Each method reads RetrofitManager.bodyMap(), sends it last in the service call,
 * composes with SchedulerUtils.ioToMain() and hands the result to the caller's subscriber. A null
 * map skips the request, and the subscriber is never notified. No state is kept between calls.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.ChargeType
import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddPayModel {

    //收费类型
    fun getChargeType(pigcms_id: Long, subscriber: HttpListResultSubscriber<ChargeType>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getChargeType(pigcms_id, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    //优惠金额
    fun getPreferentialList(pigcms_id: Long, subscriber: HttpResultSubscriber<Preferential>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getPreferentialList(pigcms_id, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    //添加订单
    fun addOwnerOrder(
        type: String,
        pigcms_id: Long,
        remarks: String?,
        property_id: Long?,
        payment_price: String?,
        payment_name: String?,
        payment_paid_cycle: String?,
        payment_bind_id: Int?,
        custom_price: Double?,
        custom_remark: String?,
        subscriber: HttpResultSubscriber<OrderDetailS>
    ) {
        // The eight nullable arguments, from remarks to custom_remark, are passed on exactly as
        // received; this method checks none of them.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.addOwnerOrder(
                type,
                pigcms_id,
                remarks,
                property_id,
                payment_price,
                payment_name,
                payment_paid_cycle,
                payment_bind_id,
                custom_price,
                custom_remark,
                it
            ).compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
