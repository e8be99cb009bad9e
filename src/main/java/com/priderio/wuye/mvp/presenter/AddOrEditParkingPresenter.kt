/*
 * Backs the parking position form. It loads the garage list, the park configuration and the
 * details of one position, then submits a new or edited position. Each method calls
 * checkViewAttached and showLoading, then forwards its arguments to AddOrEditParkingModel with an
 * anonymous subscriber. The success path and the error path both end with dismissLoading, so the
 * indicator clears once the callback runs. List results use HttpListResultSubscriber and single
 * objects use HttpResultSubscriber, and a null error message is replaced by an empty string so
 * every error reaches the view.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddOrEditParkingContract
import com.priderio.wuye.mvp.model.AddOrEditParkingModel
import com.priderio.wuye.mvp.model.bean.ParkDetailConfig
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class AddOrEditParkingPresenter : BasePresenter<AddOrEditParkingContract.View>(),
    AddOrEditParkingContract.Presenter {
    /**
     * Built lazily on the first request and reused for every later one.
     */
    private val addOrEditParkingModel: AddOrEditParkingModel by lazy { AddOrEditParkingModel() }

    override fun addParkingPosition(
        position_num: String,
        position_area: String,
        garage_id: Int,
        position_note: String,
        pigcms_id: String,
        children_type: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()

        addOrEditParkingModel.addParkingPosition(
            position_num,
            position_area,
            garage_id,
            position_note,
            pigcms_id, children_type,
            object : HttpListResultSubscriber<String>() {
                // The returned string list is ignored. Success closes the screen with finish
                // before the loading indicator is dismissed.
                override fun onSuccess(t: List<String>, msg: String?) {
                    mRootView?.finish()
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    // Because of msg ?: "", a failure with no message still calls showError, here
                    // with empty text; the member presenter drops such errors instead.
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            })
    }

    /**
     * Follows the same flow as addParkingPosition, with position_id choosing the record. Here
     * position_id is an Int, while getParkingPosition takes a Long.
     */
    override fun editParkingPosition(
        position_id: Int,
        position_num: String,
        position_area: String,
        garage_id: Int,
        position_note: String,
        pigcms_id: String,
        children_type: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()

        addOrEditParkingModel.editParkingPosition(
            position_id,
            position_num,
            position_area,
            garage_id,
            position_note,
            pigcms_id, children_type,
            object : HttpListResultSubscriber<String>() {
                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }

                override fun onSuccess(t: List<String>, msg: String?) {
                    mRootView?.finish()
                    mRootView?.dismissLoading()
                }
            })
    }

    override fun getParkingGarage() {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditParkingModel.getParkingGarage(object : HttpListResultSubscriber<GarageBean>() {
            override fun onSuccess(t: List<GarageBean>, msg: String?) {
                // The list is passed straight through, so an empty garage list still reaches
                // setGarageList.
                mRootView?.setGarageList(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun getParkingPosition(position_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditParkingModel.getParkingPosition(position_id,
            object : HttpResultSubscriber<ParkingPositionDetail2.ParkingPositionDetail>() {
                override fun onSuccess(t: ParkingPositionDetail2.ParkingPositionDetail?, msg: String?) {
                    // A null detail skips setParkingDetail, but the indicator is still dismissed,
                    // so the form stays unfilled.
                    t?.run { mRootView?.setParkingDetail(t) }
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            })
    }

    override fun getParkConfig() {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditParkingModel.getParkConfig(object : HttpResultSubscriber<ParkDetailConfig>() {
            override fun onSuccess(t: ParkDetailConfig?, msg: String?) {
                // A non-null ParkDetailConfig goes to setParkingLevel, and a null body is skipped
                // just as in getParkingPosition.
                t?.run { mRootView?.setParkingLevel(t) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
