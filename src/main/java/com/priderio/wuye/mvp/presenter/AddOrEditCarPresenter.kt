/*
 * Drives the add/edit parking-car screen by passing each request to a lazily built
 * AddOrEditCarModel and reporting the asynchronous result back to the attached view. Every method
 * follows the same order: checkViewAttached, then showLoading, then the model call with an
 * anonymous subscriber. Both callbacks of each subscriber end with dismissLoading, so the
 * indicator clears on success and on error alike. View calls go through the nullable mRootView, so
 * a callback that arrives after the view is gone does nothing to it.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddOrEditCarContract
import com.priderio.wuye.mvp.model.AddOrEditCarModel
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.CarColor
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class AddOrEditCarPresenter : BasePresenter<AddOrEditCarContract.View>(), AddOrEditCarContract.Presenter {

    /**
     * Built on the first request and then reused for every later request from this presenter.
     */
    private val addOrEditCarModel: AddOrEditCarModel by lazy { AddOrEditCarModel() }

    /**
     * On success the returned list and message are ignored, and the view only gets doSuccess.
     */
    override fun addParkingCar(car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String, car_user_phone: String, car_color: String, equipment_no: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditCarModel.addParkingCar(car_position_id, car_number, car_stop_num, car_user_name, car_user_phone, car_color, equipment_no, object : HttpListResultSubscriber<String>() {
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null server message becomes an empty string, and the status code is passed
                // along so the view can tell failures apart.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Same flow as addParkingCar, with car_id sent first to address the existing record.
     */
    override fun editParkingCar(car_id: Int, car_position_id: String, car_number: String, car_stop_num: String, car_user_name: String, car_user_phone: String, car_color: String, equipment_no: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditCarModel.editParkingCar(car_id,car_position_id, car_number, car_stop_num, car_user_name, car_user_phone, car_color, equipment_no, object : HttpListResultSubscriber<String>() {
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }
        })
    }

    override fun getCarColor() {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditCarModel.getColor(object : HttpListResultSubscriber<CarColor>() {
            override fun onSuccess(t: List<CarColor>, msg: String?) {
                mRootView?.setColor(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Both filters may be null and are forwarded unchanged. The resulting Parking list goes to
     * setParkingList as received.
     */
    override fun getParkingPosition(position_num: String?,page:Int?) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditCarModel.getParkingPosition(position_num,page, object : HttpListResultSubscriber<Parking>() {
            override fun onSuccess(t: List<Parking>, msg: String?) {
                mRootView?.setParkingList(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun getParkingCarDetail(car_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // This call uses the single-object subscriber rather than the list one, so the body may
        // arrive as null.
        addOrEditCarModel.getParkingCarDetail(car_id, object : HttpResultSubscriber<CarDetail>() {
            override fun onSuccess(t: CarDetail?, msg: String?) {
                // A null body skips setCarDetail but still reaches dismissLoading, so the view
                // keeps whatever fields it already shows.
                if (mRootView != null&&t!=null){
                    mRootView?.setCarDetail(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        }
        )
    }
}
