/*
 * Fetches the door-open records for one device, filtered by a query string, and hands them to the
 * view as a list. The request runs through the lazily created model's getCashierBillLists. Success
 * passes the records to getRecordList, and an error passes the message and status to showError.
 * Both paths dismiss loading afterwards.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.OpenDoorRContract
import com.priderio.wuye.mvp.model.OpenDoorRModel
import com.priderio.wuye.mvp.model.bean.OpenDoorRecord
import com.priderio.wuye.net.HttpListResultSubscriber

class OpenDoorRPresenter :
        BasePresenter<OpenDoorRContract.View>(),
        OpenDoorRContract.Presenter {

    private val openDoorRModel: OpenDoorRModel by lazy {
        OpenDoorRModel()
    }

    override fun getOpenDoorRecord(device_id: Int, con: String){
        checkViewAttached()
        mRootView?.showLoading()

        // The device id and query string are passed on unchanged, in the same order they arrive.
        openDoorRModel.getCashierBillLists( device_id,con, object : HttpListResultSubscriber<OpenDoorRecord>() {
            override fun onSuccess(t: List<OpenDoorRecord>, msg: String?) {
                mRootView!!.getRecordList(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status:Int,msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }



}
