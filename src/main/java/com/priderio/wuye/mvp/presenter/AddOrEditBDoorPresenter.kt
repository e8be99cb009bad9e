/*
 * Loads one door's details, then saves them as an edit or as a new entry through
 * AddOrEditBDoorModel, and reports each result to the attached view. Each call shows loading
 * first. On a reply, it passes the bean or the server message to the view and dismisses loading.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddOrEditBDoorContract
import com.priderio.wuye.mvp.model.AddOrEditBDoorModel
import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.net.HttpResultSubscriber

class AddOrEditBDoorPresenter : BasePresenter<AddOrEditBDoorContract.View>(),
    AddOrEditBDoorContract.Presenter {

    private val addOrEditBDoorModel by lazy { AddOrEditBDoorModel() }

    override fun getBlueDoorDetailData(village_id: String, door_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditBDoorModel.getBlueDoorDetailData(village_id, door_id, object: HttpResultSubscriber<BlueDoorInfoBean>() {
            override fun onSuccess(t: BlueDoorInfoBean?, msg: String?) {
                // The detail callback fires only for a non-null bean, and loading is dismissed in
                // both cases.
                t?.let { (mRootView?.getBlueDoorDetailResult(t)) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * The params map goes to the model unchanged, so this presenter does not check its keys.
     */
    override fun editBlueDoor(params: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditBDoorModel.editBlueDoor(params, object: HttpResultSubscriber<CommonBean>() {
            override fun onSuccess(t: CommonBean?, msg: String?) {
                // On success, loading is dismissed before the view is notified, which is the
                // reverse of the error path. The server msg, which may be null, is passed on
                // instead of the CommonBean.
                mRootView?.dismissLoading()
                mRootView?.editBlueDoorSuccess(msg)
            }
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun addBlueDoor(params: Map<String, String>) {
        checkViewAttached()
        mRootView?.showLoading()
        addOrEditBDoorModel.addBlueDoor(params, object: HttpResultSubscriber<CommonBean>() {
            override fun onSuccess(t: CommonBean?, msg: String?) {
                mRootView?.dismissLoading()
                // As in editBlueDoor, the CommonBean payload is unused, and only the possibly null
                // msg reaches the view.
                mRootView?.addBlueDoorSuccess(msg)
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }
}
