/*
 * Lists face devices and triggers a face key sync for one device. Both calls attach bodyMap(),
 * apply ioToMain() and subscribe the caller's list subscriber.
 */
package com.priderio.wuye.mvp.model

import android.annotation.SuppressLint
import com.priderio.wuye.mvp.model.bean.FaceDevice
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class FaceDeviceModel {
    @SuppressLint("CheckResult")
    fun getFaceDeviceList(subscriber: HttpListResultSubscriber<FaceDevice>){
        // With a null body map the list request is not issued and the subscriber gets no callback.
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.getFaceDeviceList(it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    @SuppressLint("CheckResult")
    fun keySynFace(device_id:Int,is_v20:String,subscriber: HttpListResultSubscriber<FaceDevice>){
        RetrofitManager.bodyMap()?.let {
            // device_id and is_v20 are forwarded unchanged; this call is skipped too when the body
            // map is null.
            RetrofitManager.service.keySynFace(device_id,is_v20,it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
