/*
 * Loads one of three detail records for a parking screen, each by its id, through the lazily built
 * model: a parking space, a car or a garage. Every call follows the same order. It shows loading
 * and starts the request. On success it passes a non-null body to that record's own view setter,
 * and on failure it shows the error text and status. In both branches dismissLoading comes last. A
 * null success body skips the setter but still hides the indicator, so the view keeps whatever it
 * was showing before.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.ParkingDetailContract
import com.priderio.wuye.mvp.model.ParkingDetailModel
import com.priderio.wuye.mvp.model.bean.CarDetail
import com.priderio.wuye.mvp.model.bean.ParkingGarage
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.net.HttpResultSubscriber

class ParkingDetailPresenter : BasePresenter<ParkingDetailContract.View>(), ParkingDetailContract.Presenter {


    /**
     * Built lazily on first use and reused by all three requests.
     */
    private val parkingDetailModel: ParkingDetailModel by lazy { ParkingDetailModel() }


    override fun getParkingPosition(position_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        parkingDetailModel.getParkingPosition(position_id,
            object : HttpResultSubscriber<ParkingPositionDetail2.ParkingPositionDetail>() {
                // The result type is the nested ParkingPositionDetail, not the outer
                // ParkingPositionDetail2.
                override fun onSuccess(t: ParkingPositionDetail2.ParkingPositionDetail?, msg: String?) {
                    t?.let { mRootView?.setParkingDetail(it) }
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }

            })
    }

    /**
     * Unlike the other two ids, car_id is an Int, and it is forwarded as given.
     */
    override fun getParkingCarDetail(car_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        parkingDetailModel.getParkingCarDetail(car_id,
            object : HttpResultSubscriber<CarDetail>() {
                override fun onSuccess(t: CarDetail?, msg: String?) {
                    t?.let {
                        mRootView?.setParkingCarDetail(it)
                    }
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            }
        )
    }

    override fun getDetailParkingGarage(garage_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        parkingDetailModel.getDetailParkingGarage(garage_id,
            object : HttpResultSubscriber<ParkingGarage>() {
                // A null garage body is skipped silently; only dismissLoading runs.
                override fun onSuccess(t: ParkingGarage?, msg: String?) {
                    t?.let {
                        mRootView?.setGarageDetail(it)
                    }
                    mRootView?.dismissLoading()
                }
                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }
            }
        )
    }

}
