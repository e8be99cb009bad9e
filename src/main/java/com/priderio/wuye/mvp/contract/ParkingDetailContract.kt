/*
 * Loads one parking position, garage or car by its own id and hands each to a separate View
 * setter. Position and garage ids are Long, while car_id is Int.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2

interface ParkingDetailContract {
    interface View:IBaseView{
        fun setParkingDetail(p:ParkingPositionDetail2.ParkingPositionDetail)
        fun setGarageDetail(t:ParkingGarage)
        fun setParkingCarDetail(c:CarDetail)
    }
    interface Presenter{
        fun getParkingPosition(position_id:Long)

        fun getDetailParkingGarage(garage_id:Long)

        fun getParkingCarDetail(car_id:Int)
    }
}
