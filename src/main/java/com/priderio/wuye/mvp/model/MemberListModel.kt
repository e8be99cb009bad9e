/*
 * Requests a room's member list filtered by search_val, sending the body map first, then
 * village_id, room_id and search_val. If bodyMap() returns null nothing is sent and the subscriber
 * is never called.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.MemberListBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MemberListModel {
    fun getMemberListData(village_id: String, room_id: String, search_val: String, subscriber: HttpResultSubscriber<MemberListBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMemberListData(it,village_id, room_id, search_val)
                    .compose(SchedulerUtils.ioToMain<MemberListBean>())
                    .subscribe(subscriber)
        }
    }
}
