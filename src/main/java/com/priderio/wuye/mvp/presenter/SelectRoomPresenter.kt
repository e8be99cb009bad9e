/*
 * Searches rooms that match con through the model and passes the returned list to the view,
 * showing loading before the request and dismissing it on both success and error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.SelectRoomContract
import com.priderio.wuye.mvp.model.SelectRoomModel
import com.priderio.wuye.mvp.model.bean.RoomBean
import com.priderio.wuye.net.HttpListResultSubscriber

class SelectRoomPresenter :BasePresenter<SelectRoomContract.View>(),SelectRoomContract.Presenter {


    private val selectRoomModel:SelectRoomModel by lazy { SelectRoomModel() }


    override fun searchRoom(con: String) {
        checkViewAttached()
        mRootView?.showLoading()
        selectRoomModel.searchRoom(con,object : HttpListResultSubscriber<RoomBean>(){
            // The list parameter is non-null, so it goes to the view with no null check.
            override fun onSuccess(t: List<RoomBean>, msg: String?) {
                mRootView?.setRoomList(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message is shown as an empty string.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })

    }
}
