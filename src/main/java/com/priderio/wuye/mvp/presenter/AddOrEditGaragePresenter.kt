/*
 * Drives the add/edit garage screen by passing each request to a lazily built AddOrEditGarageModel
 * and reporting the asynchronous result to the attached view. Each method checks that the view is
 * attached, shows loading and then calls the model. Both callbacks end with dismissLoading, so the
 * indicator clears however the request ends.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddOrEditGarageContract
import com.priderio.wuye.mvp.model.AddOrEditGarageModel
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class AddOrEditGaragePresenter : BasePresenter<AddOrEditGarageContract.View>(), AddOrEditGarageContract.Presenter {
    private val addOrEditGarageModel: AddOrEditGarageModel by lazy { AddOrEditGarageModel() }

    /**
     * garage_remark may be null and is forwarded unchanged. On success the returned list is
     * ignored and only doSuccess is signalled.
     */
    override fun addParkingGarage(garage_num: String, garage_position: String, garage_remark: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditGarageModel.addParkingCar(garage_num, garage_position, garage_remark, object : HttpListResultSubscriber<String>() {
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message is replaced by an empty string before it reaches showError,
                // together with the status code.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Mirrors addParkingGarage, but also sends garage_id so the existing garage is targeted.
     */
    override fun editParkingGarage(garage_id: Int, garage_num: String, garage_position: String, garage_remark: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditGarageModel.editParkingGarage(garage_id, garage_num, garage_position, garage_remark, object : HttpListResultSubscriber<String>() {
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })

    }

    /**
     * Takes a Long id, while editParkingGarage takes an Int.
     */
    override fun getDetailParkingGarage(garage_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditGarageModel.getDetailParkingGarage(garage_id, object : HttpResultSubscriber<ParkingGarage>() {
            override fun onSuccess(t: ParkingGarage?, msg: String?) {
                // A null body leaves the view's fields untouched, yet loading is still dismissed
                // below.
                if (t != null) {
                    mRootView?.setGarageDetail(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

}
