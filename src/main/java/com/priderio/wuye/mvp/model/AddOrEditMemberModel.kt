/*
 * Loads the data for a member add/edit form and submits either an edit of an existing member or a
 * new member for a room. Every method passes the body map first and its own fields after it, then
 * applies ioToMain and subscribes the caller's HttpResultSubscriber. A null map ends the method
 * with no request.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.AddOrEditMemberInfoBean
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddOrEditMemberModel {
    fun getAddOrEditMemberInfoData(
        village_id: String,
        room_id: String,
        pigcms_id: String?,
        subscriber: HttpResultSubscriber<AddOrEditMemberInfoBean>
    ) {
        val map = RetrofitManager.bodyMap() ?: return
        // pigcms_id may be null and is forwarded unchanged.
        RetrofitManager.getService().getAddOrEditMemberInfoData(map, village_id, room_id, pigcms_id)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    fun editMember(
        village_id: String,
        pigcms_id: String,
        attribute: String,
        name: String,
        phone: String,
        id_card: String,
        ic_card: String,
        memo: String,
        data_post: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        val map = RetrofitManager.bodyMap() ?: return
        // The edit call identifies the member by pigcms_id and, unlike the add call, sends no
        // room_id, type or relatives_type.
        RetrofitManager.getService().editMember(
            map,
            village_id,
            pigcms_id,
            attribute,
            name,
            phone,
            id_card,
            ic_card,
            memo,
            data_post
        )
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }

    fun addMember(
        village_id: String,
        room_id: String,
        type: String,
        relatives_type: String,
        attribute: String,
        name: String,
        phone: String,
        id_card: String,
        ic_card: String,
        memo: String,
        data_post: String,
        subscriber: HttpResultSubscriber<CommonBean>
    ) {
        val map = RetrofitManager.bodyMap() ?: return
        // All eleven fields are passed by position after the map, so reordering them here or in
        // the service would send values under the wrong names.
        RetrofitManager.getService().addMember(
            map,
            village_id,
            room_id,
            type,
            relatives_type,
            attribute,
            name,
            phone,
            id_card,
            ic_card,
            memo,
            data_post
        )
            .compose(SchedulerUtils.ioToMain())
            .subscribe(subscriber)
    }


}
