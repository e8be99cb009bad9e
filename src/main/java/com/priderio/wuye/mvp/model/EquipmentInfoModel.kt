/*
 * Looks up equipment info for a scanned QR code id. It sends a map type and a latitude and
 * longitude, both given as strings, together with the shared body map.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.EquipmentInfo
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class EquipmentInfoModel {
    @SuppressLint("CheckResult")
    fun getEquipmentInfo(
        qrcode_id: Int,
        map_type: Int,
        lat: String,
        lng: String,
        subscriber: HttpResultSubscriber<EquipmentInfo>
    ) {
        // No request is sent and no callback fires if bodyMap() returns null.
        RetrofitManager.bodyMap()?.let { bodyMap ->
            RetrofitManager.service.getEquipmentInfo(qrcode_id, map_type, lat, lng, bodyMap)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
