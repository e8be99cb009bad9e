/*
 * Loads the reading data for one room and meter category, passing cate_id, pigcms_id and the body
 * map. When bodyMap() yields null no request is made and the subscriber hears nothing.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.MeterReadingRoom
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MeterWriteModel {
    fun getMeterReading(cate_id: Int,
            pigcms_id:Int,
            subscriber: HttpResultSubscriber<MeterReadingRoom>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterReading(cate_id,pigcms_id,it)
                    .compose(SchedulerUtils.ioToMain<MeterReadingRoom>())
                    .subscribe(subscriber)
        }
    }
}
