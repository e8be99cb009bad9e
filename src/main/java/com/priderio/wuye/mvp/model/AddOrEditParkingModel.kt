/*
 * Sends parking-space requests through RetrofitManager.service: creating and editing a space,
 * loading the garage list, one space's details and the parking configuration. Each method takes
 * the map from RetrofitManager.bodyMap(), passes it as the last argument of the service call,
 * composes the result with SchedulerUtils.ioToMain() and subscribes the caller's subscriber.
 * Results reach the caller only through that subscriber, and nothing is returned or stored. When
 * bodyMap() returns null the ?.let block is skipped, no request goes out and the subscriber is
 * never called.
 */
package com.priderio.wuye.mvp.model

import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.mvp.model.bean.ParkDetailConfig
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.priderio.wuye.scheduler.SchedulerUtils

class AddOrEditParkingModel {
    /**
     * Every field is forwarded unchanged; the request differs from editParkingPosition only in
     * having no position_id.
     */
    fun addParkingPosition(
        position_num: String,
        position_area: String,
        garage_id: Int,
        position_note: String,
        pigcms_id: String,
        children_type: Int,
        subscriber: HttpListResultSubscriber<String>
    ) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.addParkingPosition(
                position_num,
                position_area,
                garage_id,
                position_note,
                pigcms_id,
                children_type,
                it
            ).compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun editParkingPosition(
        position_id: Int,
        position_num: String,
        position_area: String,
        garage_id: Int,
        position_note: String,
        pigcms_id: String,
        children_type: Int,
        subscriber: HttpListResultSubscriber<String>
    ) {
        RetrofitManager.bodyMap()?.let {
            RetrofitManager.service.editParkingPosition(
                position_id,
                position_num,
                position_area,
                garage_id,
                position_note,
                pigcms_id,
                children_type,
                it
            ).compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun getParkingGarage(subscriber: HttpListResultSubscriber<GarageBean>) {
        RetrofitManager.bodyMap()?.let {
            // The whole garage list is requested: an empty garage_num filter and no page or limit.
            RetrofitManager.service.getParkingGarage(position_num = "", page = null, limit = null, bodyMap = it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun getParkingPosition(
        position_id: Long,
        subscriber: HttpResultSubscriber<ParkingPositionDetail2.ParkingPositionDetail>
    ) {
        RetrofitManager.bodyMap()?.let {
            // position_id.toInt() keeps only the low 32 bits, so an id above Int.MAX_VALUE
            // changes, for example 4294967297L becomes 1.
            RetrofitManager.service.getParkingPositionDetail(
                position_id.toInt(),
                it
            ).compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }

    fun getParkConfig(subscriber: HttpResultSubscriber<ParkDetailConfig>) {
        RetrofitManager.bodyMap()?.let {
            // The village comes from Constants.village_id, not from an argument, so whatever value
            // it holds at the moment of the call is sent.
            RetrofitManager.service.getParkConfig(Constants.village_id, it)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(subscriber)
        }
    }
}
