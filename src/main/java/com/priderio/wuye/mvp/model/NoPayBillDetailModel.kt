/*
 * Fetches NoPayBillDetail records for one pigcms_id into a list subscriber; the request runs only
 * when RetrofitManager.bodyMap() returns a non-null map.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.NoPayBillDetail
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class NoPayBillDetailModel {
    fun getNoPayBillDetail(pigcms_id: Int, subscriber: HttpListResultSubscriber<NoPayBillDetail>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.getService().getNoPayBillDetail(pigcms_id, bodyMap = it)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(subscriber)
        }
    }
}
