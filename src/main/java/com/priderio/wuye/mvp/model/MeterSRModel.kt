/*
 * Lists meter-reading locations level by level: singles, then floors of a single, layers of a
 * floor, and rooms of a layer. Unlike HouseManageModel, the ids here are Int and the body map goes
 * last, and only the room call also carries village_id. Every call is skipped without any callback
 * when bodyMap() returns null. Otherwise results reach only the passed subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.MeterRoomList
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MeterSRModel {
    fun getMeterSingleList(subscriber: HttpResultSubscriber<SingleListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterSingleList(it)
                    .compose(SchedulerUtils.ioToMain<SingleListBean>())
                    .subscribe(subscriber)
        }
    }

    fun getMeterFloorList(single_id:Int,subscriber: HttpResultSubscriber<FloorListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterFloorList(single_id,it)
                    .compose(SchedulerUtils.ioToMain<FloorListBean>())
                    .subscribe(subscriber)
        }
    }

    fun getMeterLayerList(floor_id:Int,subscriber: HttpResultSubscriber<LayerListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterLayerList(floor_id,it)
                    .compose(SchedulerUtils.ioToMain<LayerListBean>())
                    .subscribe(subscriber)
        }
    }

    /**
     * Returns MeterRoomList rather than RoomListBean, and is the only level here that also needs
     * village_id, passed as a String.
     */
    fun getMeterRoomList(layer_id:Int,village_id: String,subscriber: HttpResultSubscriber<MeterRoomList>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMeterRoomList(layer_id,village_id,it)
                    .compose(SchedulerUtils.ioToMain<MeterRoomList>())
                    .subscribe(subscriber)
        }
    }

}
