/*
 * Loads one room's details by village_id and room_id and hands the HouseInfoBean to
 * getRoomInfoResult. The Presenter is bound to this View through IPresenter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.HouseInfoBean

interface HouseInfoContract {
    interface View : IBaseView {
        fun getRoomInfoResult(t: HouseInfoBean)
    }

    interface Presenter : IPresenter<View> {
        fun getRoomInfoData(village_id: String, room_id: String)
    }
}
