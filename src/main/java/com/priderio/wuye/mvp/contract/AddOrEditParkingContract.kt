/*
 * Contract for adding or editing a parking position. The presenter loads the park config, the
 * garage list and an existing position's detail for the view. It then saves the position with
 * addParkingPosition or editParkingPosition. finish is the view's completion hook.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.mvp.model.bean.ParkDetailConfig
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2

/**
 * @ClassName AddOrEditParkingContract
 * @Description 添加或编辑停车位的契约类
 */
interface AddOrEditParkingContract {
    interface View : IBaseView {
        fun setGarageList(list: List<GarageBean>)
        fun setParkingLevel(p: ParkDetailConfig)
        /**
         * Receives the nested ParkingPositionDetail type, not the outer ParkingPositionDetail2
         * wrapper.
         */
        fun setParkingDetail(t: ParkingPositionDetail2.ParkingPositionDetail)

        fun finish()
    }

    interface Presenter {
        fun getParkConfig()

        fun getParkingGarage()

        fun getParkingPosition(position_id: Long)

        fun addParkingPosition(position_num: String, position_area: String, garage_id: Int, position_note: String, pigcms_id: String, children_type: Int)

        /**
         * Takes the same arguments as addParkingPosition, with position_id prepended. garage_id
         * and children_type are Ints; position_id is an Int here but a Long in getParkingPosition.
         */
        fun editParkingPosition(position_id: Int, position_num: String, position_area: String, garage_id: Int, position_note: String, pigcms_id: String, children_type: Int)
    }
}
