/*
 * Fetches meter-reading history, either village-wide or for one room, and the list of meter
 * categories. Both record calls share the MeterRecord result type. They take village_id from
 * Constants at call time instead of from a parameter, so that value must hold the current village
 * before either is called.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.model.bean.MeterReadCate
import com.priderio.wuye.mvp.model.bean.MeterRecord
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MeterHistoryModel {
    /**
     * cate_id and add_time may be null and are forwarded unchanged to the service call, as is
     * page.
     */
    fun meterRecordList(
            page: Int,
            cate_id: Int?,
            add_time: String?, subscriber: HttpResultSubscriber<MeterRecord>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .meterRecordList(page, cate_id, add_time,Constants.village_id, it)
                    .compose(SchedulerUtils.ioToMain<MeterRecord>())
                    .subscribe(subscriber)
        }
    }

    fun getMeterReadCate(subscriber: HttpResultSubscriber<MeterReadCate>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterReadCate(it)
                    .compose(SchedulerUtils.ioToMain<MeterReadCate>())
                    .subscribe(subscriber)
        }
    }

    /**
     * Works like meterRecordList but is scoped by room_id, which the service receives first.
     */
    fun getMeterRecordList(room_id:Int,page:Int,
            cate_id:Int?,
            add_time:String?,
            subscriber: HttpResultSubscriber<MeterRecord>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterRecordList(room_id, page, cate_id, add_time,Constants.village_id,it)
                    .compose(SchedulerUtils.ioToMain<MeterRecord>())
                    .subscribe(subscriber)
        }
    }

}
