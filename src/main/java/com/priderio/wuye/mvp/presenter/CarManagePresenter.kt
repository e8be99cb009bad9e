/*
 * Presenter that searches parked cars page by page and deletes a car by id, sending results to the
 * attached view. The search passes con, page and limit to the model and wraps the returned list in
 * a BaseListEntity for the view. Each path shows loading first and dismisses it after reporting
 * success or error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.CarManageContract
import com.priderio.wuye.mvp.model.CarManageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.ParkingCar
import com.priderio.wuye.net.HttpListResultSubscriber

public class CarManagePresenter :BasePresenter<CarManageContract.View<ParkingCar>>(),CarManageContract.Presenter{

    private val carManageModel:CarManageModel by lazy {
        CarManageModel()
    }

    override fun getParkingCar(con: String?, page: Int?, limit: Int?) {
        checkViewAttached()
        mRootView?.showLoading()
        // con, page and limit are nullable and are forwarded as is, with no defaults set here.
        carManageModel.getParkingCar(con,page,limit,object : HttpListResultSubscriber<ParkingCar>(){
            override fun onSuccess(t: List<ParkingCar>, msg: String?) {
                var entity = BaseListEntity<ParkingCar>()
                entity.listData = t
                mRootView?.loadDataSuccessList(entity)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    override fun deleteParkingCar(car_id:Long) {
        checkViewAttached()
        mRootView?.showLoading()
        carManageModel.deleteParkingCar(car_id,object :HttpListResultSubscriber<String>(){
            override fun onSuccess(t: List<String>, msg: String?) {
                // A successful delete calls deleteSuccess instead of sending a list, and the
                // returned strings are ignored.
                mRootView?.deleteSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

}
