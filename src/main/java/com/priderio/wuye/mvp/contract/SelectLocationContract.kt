/*
 * Declares location picking in two steps: the presenter loads a village's units, then its floors
 * or room numbers. Each request has a matching view callback that receives the parsed bean.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.LocationSingleListBean
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorListBean

interface SelectLocationContract {

    /**
     * The view's floor method has the same name as the presenter's request but takes the result
     * bean, so the two overloads must not be confused.
     */
    interface View : IBaseView {

        //位置 单元
        fun getSelectLocationSingleListResult(t: LocationSingleListBean)

        //位置 楼层/房号
        fun getSelectLocationFloorListData(t: SelectLocationFloorListBean)
    }

    /**
     * Both requests need village_id. The floor request also filters by is_public and single_id,
     * all passed as Strings.
     */
    interface Presenter : IPresenter<View> {

        //位置 单元
        fun getSelectLocationSingleListData(village_id: String)

        //位置 楼层/房号
        fun getSelectLocationFloorListData(village_id: String, is_public: String, single_id: String)
    }
}
