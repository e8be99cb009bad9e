/*
 * Fetches paged lists of pending approvals and submits decisions for owners, for family members or
 * renters, and for unbind requests. List methods deliver PendingCheckPageBean and decision methods
 * deliver CommonBean, each through the caller's subscriber. Every method builds its request the
 * same way: the shared map from RetrofitManager.bodyMap() goes first, then the caller's arguments
 * in the order the service method expects. The ioToMain() transformer is applied and the
 * subscriber attached last. The class holds no state, so calls are independent and can run in any
 * order.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.PendingCheckPageBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class PendingCheckPageModel {
    /**
     * page is taken as a String and sent unchanged. This code does no numbering or bounds check.
     */
    fun getPendingOwnerPageData(
        village_id: String,
        page: String,
        subscriber: HttpResultSubscriber<PendingCheckPageBean>
    ) {
        // A null bodyMap() skips the request and leaves the subscriber uncalled. The same holds
        // for every method below.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getPendingOwnerPageData(map, village_id, page)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * pigcms_id and type are passed straight to the service after page, with no checks here.
     */
    fun getPendingFamilyOrRenterPageData(
        village_id: String,
        page: String,
        pigcms_id:String,
        type:String,
        subscriber: HttpResultSubscriber<PendingCheckPageBean>
    ) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getPendingFamilyOrRenterPageData(map, village_id, page,pigcms_id,type)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun getPendingUnbindPageData(
        village_id: String,
        page: String,
        subscriber: HttpResultSubscriber<PendingCheckPageBean>
    ) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getPendingUnbindPageData(map, village_id, page)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 业主审批
     */
    fun checkOwner(
        village_id: String,
        pigcms_id: String,
        bind_id: String,
        check_status: String,//1为审核通过2为审核不通过
        memo: String,
        reason: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        // memo and reason are non-null Strings forwarded as given. Unlike checkFamilyOrRenter and
        // unbindCheck, this call also sends bind_id and memo.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.checkOwner(
                map,
                village_id,
                pigcms_id,
                bind_id,
                check_status,
                memo,
                reason
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 家庭成员，租户审批
     */
    fun checkFamilyOrRenter(
        village_id: String,
        pigcms_id: String,
        check_status: String,//1为审核通过2为审核不通过
        reason: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.checkFamilyOrRenter(
                map,
                village_id,
                pigcms_id,
                check_status,
                reason
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 解绑审批
     */
    fun unbindCheck(
        village_id: String,
        itemid: String,
        check_status: String,//1为审核通过2为审核不通过
        reason: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.unbindCheck(
                map,
                village_id,
                itemid,
                check_status,
                reason
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
