/*
 * Submits a deposit record and loads the RefundPay list. Each call takes RetrofitManager.bodyMap()
 * as its last argument and reports only through the given subscriber, which is never called when
 * bodyMap() returns null.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.RefundPay
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddRefundModel {
    fun addDeposit(pigcms_id: Int, room_num: String, pay_type: Int, deposit_name: String, payment_money: String, actual_money: String,
                   deposit_note: String, subscriber: HttpListResultSubscriber<String>) {
        RetrofitManager.bodyMap()?.let {
            // The money amounts travel as strings, so no parsing or rounding happens here.
            RetrofitManager.service.addDeposit(pigcms_id, room_num, pay_type, deposit_name, payment_money, actual_money, deposit_note, it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }

    fun getPay(subscriber: HttpListResultSubscriber<RefundPay>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getPay(it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
