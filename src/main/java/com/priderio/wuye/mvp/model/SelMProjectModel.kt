/*
 * Loads one page of room information for the given layer_id, pigcms_id and village_id, returned as
 * MeterRoomInfo through the subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.MeterRoomInfo
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class SelMProjectModel {



    fun getRoomInfoNewProject(
        layer_id: Int,
        pigcms_id: Int, //楼栋信息
        village_id: String,//小区id
        page: Int,//页码
        subscriber: HttpResultSubscriber<MeterRoomInfo>
    ) {
        // The ids and page go before the shared request map. page is not checked here, and a null
        // map means no request is made.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getRoomInfoNewProject(
                layer_id,
                pigcms_id,
                village_id,
                page, map
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }


}
