/*
 * Creates or updates a parking car, loads the color list, pages through parking positions and
 * reads one car's detail. All five methods follow the same steps: get the body map, return early
 * if it is null, call the service, apply ioToMain and subscribe.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.mvp.model.bean.CarColor
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddOrEditCarModel {
    fun addParkingCar(car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String,
                      car_user_phone: String, car_color: String, equipment_no: String, subscriber: HttpListResultSubscriber<String>) {
        // Arguments go to the service by position with the map last, so their order here must
        // match the parameter order of addParkingCar in the service.
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().addParkingCar(car_position_id, car_number, car_stop_num, car_user_name, car_user_phone, car_color, equipment_no, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun editParkingCar(car_id: Int, car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String,
                      car_user_phone: String, car_color: String, equipment_no: String, subscriber: HttpListResultSubscriber<String>) {
        val map = RetrofitManager.bodyMap() ?: return
        // Sends the same fields as addParkingCar with car_id first. A null map skips the request.
        RetrofitManager.getService().editParkingCar(car_id, car_position_id, car_number, car_stop_num, car_user_name, car_user_phone, car_color, equipment_no,map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun getColor(subscriber: HttpListResultSubscriber<CarColor>) {
        val map = RetrofitManager.bodyMap() ?: return
        RetrofitManager.getService().getCarColor(map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun getParkingPosition(position_num: String?, page: Int?, subscriber: HttpListResultSubscriber<Parking>) {
        val map = RetrofitManager.bodyMap() ?: return
        // position_num and page may be null and are forwarded unchanged.
        RetrofitManager.getService().getParkingPosition(position_num, page, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }

    fun getParkingCarDetail(car_id: Int, subscriber: HttpResultSubscriber<CarDetail>) {
        val map = RetrofitManager.bodyMap() ?: return
        // Unlike the other methods here, the detail result arrives through HttpResultSubscriber
        // rather than the list variant.
        RetrofitManager.getService().getParkingCarDetail(car_id, map)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
    }
}
