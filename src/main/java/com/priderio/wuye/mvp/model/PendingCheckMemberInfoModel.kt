/*
 * Loads the detail record for a pending approval and hands the parsed PendingCheckMemberInfoBean
 * to the caller's subscriber. Both methods follow the same path: they take the shared request map
 * from RetrofitManager.bodyMap(), call the matching service method with it and the ids, apply the
 * SchedulerUtils.ioToMain() transformer, then subscribe.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.PendingCheckMemberInfoBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class PendingCheckMemberInfoModel {

    /**
     * 待审核--人员审批/车辆审批【商家绑定--员工绑定审批】--详情
     */
    fun getPendingCheckMemberInfoData(
        village_id: String,  //小区id
        pigcms_id: String,   //业主id
        bind_id: String, //绑定id
        subscriber: HttpResultSubscriber<PendingCheckMemberInfoBean>
    ) {
        // If bodyMap() yields null, the let block is skipped. No request is sent and the
        // subscriber is never called, so callers must not wait on it.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getPendingCheckMemberInfoData(map, village_id, pigcms_id, bind_id)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 待审核--商家绑定--绑定审批--详情
     */
    fun getPendingCheckBindMemberInfoData(
        village_id: String,  //小区id
        pigcms_id: String,   //业主id
        itemid: String, //绑定id
        subscriber: HttpResultSubscriber<PendingCheckMemberInfoBean>
    ) {
        // This follows the same flow as the method above, but the third id is sent as itemid to a
        // separate service method. The response type is the same.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getPendingCheckBindMemberInfoData(map, village_id, pigcms_id, itemid)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }





}
