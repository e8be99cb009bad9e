/*
 * Walks the meter-reading room hierarchy from singles to floors to layers to rooms. Each Presenter
 * call takes one Int id from the level above, and rooms come back as a MeterRoomList rather than a
 * RoomListBean.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.MeterRoomList
import com.priderio.wuye.mvp.model.bean.SingleListBean

interface MeterSRContract {
    interface View:IBaseView{
        fun getSingleListResult(t: SingleListBean, msg: String?)
        fun getFloorListResult(t: FloorListBean, msg: String?)
        fun getLayerListResult(t: LayerListBean, msg: String?)
        fun getRoomListResult(t: MeterRoomList, msg: String?)
    }
    interface Presenter:IPresenter<View>{
        /**
         * Takes no village_id, unlike the matching calls in HouseManageContract.
         */
        fun getMeterSingleList()
        fun getMeterFloorList(single_id:Int)
        fun getMeterLayerList(floor_id:Int)
        fun getMeterRoomList(layer_id:Int)
    }
}
