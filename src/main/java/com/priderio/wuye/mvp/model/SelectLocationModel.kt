/*
 * Supplies the data for picking a location in two steps. First it loads the building list for a
 * community, then the floor list for a chosen building or for the public area. Both calls put the
 * shared request map first and deliver a bean to the subscriber.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.LocationSingleListBean
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorListBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class SelectLocationModel {

    /**
     * 楼盘列表
     */
    fun getSelectLocationSingleListData(
        village_id: String,//  小区ID
        subscriber: HttpResultSubscriber<LocationSingleListBean>
    ) {
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getSelectLocationSingleListData(map, village_id)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    /**
     * 楼层列表
     */
    fun getSelectLocationFloorListData(
        village_id: String,//  小区ID
        is_public: String,//是否是公共区域，传递这个字段，不需要传single_id
        single_id: String,//  楼盘ID
        subscriber: HttpResultSubscriber<SelectLocationFloorListBean>
    ) {
        // is_public and single_id are both non-null and always forwarded. A public-area request
        // must therefore still supply some single_id string.
        RetrofitManager.bodyMap()?.let { map ->
            RetrofitManager.service.getSelectLocationFloorListData(
                map,
                village_id,
                is_public,
                single_id
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }


}
