/*
 * Fetches the info for one room in a village, with both ids given as strings.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.HouseInfoBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HouseInfoModel {
    @SuppressLint("CheckResult")
    fun getRoomInfoData(
        village_id: String,
        room_id: String,
        subscriber: HttpResultSubscriber<HouseInfoBean>
    ) {
        // The body map is passed first, before village_id and room_id; nothing is sent and no
        // callback fires if it is null.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service
                .getRoomInfoData(it, village_id, room_id)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
