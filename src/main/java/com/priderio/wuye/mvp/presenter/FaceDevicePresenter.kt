/*
 * Lists FaceDevice entries and triggers a one-key face sync for a chosen device, with showLoading
 * and dismissLoading on the view around each request. Both requests use a list subscriber.
 * getFaceDeviceList shows the returned list, while keySynFace ignores it and only reports the
 * server message.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.FaceDeviceContract
import com.priderio.wuye.mvp.model.FaceDeviceModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.FaceDevice
import com.priderio.wuye.net.HttpListResultSubscriber

class FaceDevicePresenter : BasePresenter<FaceDeviceContract.View<FaceDevice>>() ,FaceDeviceContract.Presenter{
    private val faceDeviceModel: FaceDeviceModel by lazy { FaceDeviceModel() }

    override fun getFaceDeviceList() {
        checkViewAttached()
        mRootView?.showLoading()
        faceDeviceModel.getFaceDeviceList(object : HttpListResultSubscriber<FaceDevice>() {
            override fun onSuccess(t: List<FaceDevice>, msg: String?) {
                val entity = BaseListEntity<FaceDevice>()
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
     * device_id and is_v20 are passed to the model unchanged, and the list returned on success is
     * discarded.
     */
    override fun keySynFace(device_id: Int, is_v20: String) {
        checkViewAttached()
        mRootView?.showLoading()
        faceDeviceModel.keySynFace(device_id, is_v20, object : HttpListResultSubscriber<FaceDevice>() {
            override fun onSuccess(t: List<FaceDevice>, msg: String?) {
                // The view's confirmation text is the server's msg, not anything taken from the
                // list.
                mRootView!!.successShow(msg!!)//弹吐司提示下发任务成功
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // If no message came back, the error reaches the view as an empty string, and then
                // loading ends.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

}
