/*
 * Searches rooms by the text in con and returns the matches as a list of RoomBean through the list
 * subscriber. con may be null and is forwarded unchanged, and a null bodyMap() sends nothing.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.RoomBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class SelectRoomModel {


    /**
     * 搜索房间
     */
    fun searchRoom(con: String?, subscriber: HttpListResultSubscriber<RoomBean>){
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.searchRoom(con,map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
