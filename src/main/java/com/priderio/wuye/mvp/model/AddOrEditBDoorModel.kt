/*
 * Loads, edits and adds Bluetooth door-access entries. Each method fetches the common body map and
 * hands it to the matching service call together with its own arguments. It then subscribes the
 * caller's HttpResultSubscriber after ioToMain.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddOrEditBDoorModel {

    /**
     * 获取蓝牙门禁详情
     */
    fun getBlueDoorDetailData(village_id: String, door_id: String, subscriber: HttpResultSubscriber<BlueDoorInfoBean>) {
        // Returning on a null map means no request is sent and no callback is made.
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().getBlueDoorDetailData(map, village_id, door_id)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    /**
     * 编辑蓝牙门禁
     */
    fun editBlueDoor(params: Map<String, String>, subscriber: HttpResultSubscriber<CommonBean>) {
        val map = RetrofitManager.bodyMap() ?: return
        // params is passed as given, separate from the shared map, so edit and add send whatever
        // keys the caller puts in it.
        RetrofitManager.getService().editBlueDoor(map, params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    /**
     * 添加蓝牙门禁
     */
    fun addBlueDoor(params: Map<String, String>, subscriber: HttpResultSubscriber<CommonBean>) {
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().addBlueDoor(map, params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }
}
