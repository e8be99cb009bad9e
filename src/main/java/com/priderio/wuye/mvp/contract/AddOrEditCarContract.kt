/*
 * Contract for adding or editing a monthly-rental car. The view receives parking positions, car
 * colours and an existing car's details, then doSuccess after a save. Edit mirrors add with the
 * same fields plus car_id.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.CarColor
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.Parking

/**
 * @Description 添加或编辑月租车的契约类
 */
interface AddOrEditCarContract {
    interface View : IBaseView {
        fun setParkingList(t: List<Parking>)

        fun setColor(t: List<CarColor>)

        fun setCarDetail(c: CarDetail)

        fun doSuccess()
    }

    interface Presenter {
        /**
         * Both arguments are nullable, so callers may omit the position filter or the page.
         */
        fun getParkingPosition(position_num: String?, page: Int?)

        fun getCarColor()

        fun addParkingCar(car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String, car_user_phone: String, car_color: String, equipment_no: String)

        fun getParkingCarDetail(car_id: Int)

        /**
         * Takes the same fields in the same order as addParkingCar, with car_id prepended to
         * identify the car.
         */
        fun editParkingCar(car_id: Int, car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String, car_user_phone: String, car_color: String, equipment_no: String)
    }
}
