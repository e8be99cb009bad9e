/*
 * Wraps five calls on the shared Retrofit service for browsing a village's housing: single, floor,
 * layer and room lists, plus a free-text room search. Every method first asks
 * RetrofitManager.bodyMap() for a request map. When that returns null the whole chain is skipped,
 * no request is sent and the subscriber never receives a callback. Otherwise the service
 * Observable is composed with SchedulerUtils.ioToMain and handed straight to the caller's
 * subscriber, so results and errors arrive only through it. The list calls are keyed by
 * successively narrower ids: village_id, then single_id, floor_id and layer_id.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.RoomListBean
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class HouseManageModel {

    fun getSingleListData(village_id: String,subscriber: HttpResultSubscriber<SingleListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getSingleListData(it,village_id)
                    .compose(SchedulerUtils.ioToMain<SingleListBean>())
                    .subscribe(subscriber)
        }
    }
    
    fun getFloorListData(village_id: String,single_id: String,subscriber: HttpResultSubscriber<FloorListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getFloorListData(it,village_id,single_id)
                    .compose(SchedulerUtils.ioToMain<FloorListBean>())
                    .subscribe(subscriber)
        }
    }
    
    fun getLayerListData(village_id: String,floor_id: String,subscriber: HttpResultSubscriber<LayerListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getLayerListData(it,village_id,floor_id)
                    .compose(SchedulerUtils.ioToMain<LayerListBean>())
                    .subscribe(subscriber)
        }
    }
    
    /**
     * Unlike the layer call, the room call sends both floor_id and layer_id along with village_id.
     */
    fun getRoomListData(village_id:String, floor_id:String, layer_id:String, subscriber: HttpResultSubscriber<RoomListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getRoomListData(it,village_id, floor_id, layer_id)
                    .compose(SchedulerUtils.ioToMain<RoomListBean>())
                    .subscribe(subscriber)
        }
    }
    
    /**
     * Takes an HttpListResultSubscriber rather than an HttpResultSubscriber, and passes the body
     * map last instead of first as the list calls here do.
     */
    fun searchVillageRoomByInfo(village_id: String, search_val: String, subscriber: HttpListResultSubscriber<SearchVillageRoomByInfoBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .searchVillageRoomByInfo(village_id,search_val,it)
                    .compose(SchedulerUtils.ioToMain<SearchVillageRoomByInfoBean>())
                    .subscribe(subscriber)
        }
    }
}
