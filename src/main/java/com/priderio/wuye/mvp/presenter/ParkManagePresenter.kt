/*
 * Drives a parking-space list screen with two requests, listing and deleting. Each request shows a
 * loading indicator on the view and hands the lazily built model a callback object. That callback
 * forwards the outcome to the view and then hides the indicator. Listing wraps the returned items
 * in a BaseListEntity before passing them on, while deletion only signals success. The view is
 * read through the nullable mRootView when the callback runs, so if it is null by then the calls
 * are skipped.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.ParkManageContract
import com.priderio.wuye.mvp.model.ParkManageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.net.HttpListResultSubscriber

class ParkManagePresenter : BasePresenter<ParkManageContract.View<Parking>>(), ParkManageContract.Presenter {


    /**
     * Created on first use and shared by both requests.
     */
    private val parkManageModel: ParkManageModel by lazy { ParkManageModel() }

    override fun getParkingPosition(position_num: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        parkManageModel.getParkingPosition(position_num, page, object : HttpListResultSubscriber<Parking>() {
            override fun onSuccess(t: List<Parking>, msg: String?) {
                // Only listData is filled; every other field of the entity keeps its default
                // value.
                val list = BaseListEntity<Parking>()
                list.listData = t
                mRootView?.loadDataSuccessList(list)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message becomes an empty string so showError always receives text;
                // dismissLoading follows in both branches.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun deleteParkingPosition(position_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        // The Long id is narrowed with toInt() because the model takes an Int here.
        parkManageModel.deleteParkingPosition(position_id.toInt(), object : HttpListResultSubscriber<String>() {
            // The returned list is ignored: any success response is treated as a completed
            // deletion.
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.deleteSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
