/*
 * Loads one member's details and deletes a member, both identified by village_id and pigcms_id.
 * Each call is dropped silently when RetrofitManager.bodyMap() returns null. Otherwise the result
 * reaches only the passed subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.MemberInfoBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class MemberInfoModel {
    
    fun getMemberInfoData(village_id:String,pigcms_id:String,subscriber: HttpResultSubscriber<MemberInfoBean>) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .getMemberInfoData(it,village_id,pigcms_id)
                    .compose(SchedulerUtils.ioToMain<MemberInfoBean>())
                    .subscribe(subscriber)
        }
    }
    
    
    
    /**
     * Reports the outcome as a CommonBean, and callers learn of success or failure only from the
     * subscriber.
     */
    fun deleteMember(village_id: String,
            pigcms_id:String, subscriber: HttpResultSubscriber<CommonBean>){
        RetrofitManager.bodyMap()?.let {
            RetrofitManager
                    .getService()
                    .deleteMember(it,village_id,pigcms_id)
                    .compose(SchedulerUtils.ioToMain<CommonBean>())
                    .subscribe(subscriber)
        }
    }
    
}
