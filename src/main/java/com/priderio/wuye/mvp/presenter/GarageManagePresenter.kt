/*
 * Lists parking garages matching a garage number with paging, and deletes a garage by id. Loading
 * is shown on the view before each request and dismissed when the request either succeeds or
 * fails.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.GarageManageContract
import com.priderio.wuye.mvp.model.GarageManageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.net.HttpListResultSubscriber

class GarageManagePresenter : BasePresenter<GarageManageContract.View<GarageBean>>() ,GarageManageContract.Presenter{
    private val garageManageModel: GarageManageModel by lazy { GarageManageModel() }

    /**
     * page is required while limit may be null, and garage_num is passed through as the filter.
     */
    override fun getParkingGarage(garage_num: String, page: Int, limit: Int?) {
        checkViewAttached()
        mRootView?.showLoading()
        garageManageModel.getParkingGarage(garage_num, page, limit, object : HttpListResultSubscriber<GarageBean>() {
            override fun onSuccess(t: List<GarageBean>, msg: String?) {
                val entity = BaseListEntity<GarageBean>()
                entity.listData = t
                mRootView?.loadDataSuccessList(entity)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })

    }

    /**
     * The Long id is narrowed with toInt before it is handed to the model.
     */
    override fun deleteParkingGarage(garage_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        garageManageModel.deleteParkingGarage(garage_id.toInt(), object : HttpListResultSubscriber<String>() {
            // The list of strings in the reply is ignored, because reaching onSuccess is what
            // tells the view the delete went through.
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
