/*
 * Fetches the details of one room, identified by village_id and room_id, and passes a non-null
 * HouseInfoBean to getRoomInfoResult. It shows no loading state. Errors reach showError only when
 * the message is non-null. The class implements no contract presenter interface, so callers use
 * getHouseInfoData directly.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HouseInfoContract
import com.priderio.wuye.mvp.model.HouseInfoModel
import com.priderio.wuye.mvp.model.bean.HouseInfoBean
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

class HouseInfoPresenter : BasePresenter<HouseInfoContract.View>() {
    private val houseInfoModel: HouseInfoModel by lazy { HouseInfoModel() }

    fun getHouseInfoData(village_id: String, room_id: String) {
        checkViewAttached()
        houseInfoModel.getRoomInfoData(village_id, room_id, object :
            HttpResultSubscriber<HouseInfoBean>() {
            override fun onSuccess(t: HouseInfoBean?, msg: String?) {
                t?.let {
                    mRootView?.getRoomInfoResult(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message means the view hears nothing about the failure.
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }

            // Hands the request's Disposable to BasePresenter's addSubscription; the other
            // presenters in this package do not override onSubscribe.
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }


}
