/*
 * Drills through a village's housing hierarchy from single to floor to layer to room. Each
 * Presenter call takes village_id plus the ids from the levels above it. Each View callback gets
 * that level's bean and an optional message.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.RoomListBean
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean
import com.priderio.wuye.mvp.model.bean.SingleListBean

interface HouseManageContract {
    interface View : IBaseView {
        fun getSingleListResult(t: SingleListBean, msg: String?)
        fun getFloorListResult(t: FloorListBean, msg: String?)
        fun getLayerListResult(t: LayerListBean, msg: String?)
        fun getRoomListResult(t: RoomListBean, msg: String?)
        /**
         * Unlike the other callbacks, this one takes a list and no message, and none of this
         * contract's Presenter methods is paired with it.
         */
        fun searchVillageRoomByInfo(beans:List<SearchVillageRoomByInfoBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getSingleListData(village_id: String)
        fun getFloorListData(village_id: String, single_id: String)
        fun getLayerListData(village_id: String, floor_id: String)
        fun getRoomListData(village_id: String, floor_id: String, layer_id: String)
    }
}
