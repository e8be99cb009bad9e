/*
 * Presenter that loads one page of doors and deletes a door by id, reporting each outcome to the
 * attached view. Page results arrive as a BlueDoor object whose list is repacked into a
 * BaseListEntity, the shape the view's list callback takes. Both calls show loading before the
 * request and dismiss it in every callback.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.BlueDoorContract
import com.priderio.wuye.mvp.model.BlueDoorModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.BlueDoor
import com.priderio.wuye.mvp.model.bean.DeleteDoor
import com.priderio.wuye.net.HttpResultSubscriber

public class BlueDoorPresenter : BasePresenter<BlueDoorContract.View<BlueDoor.DoorBean>>(), BlueDoorContract.Presenter {
    private val blueDoorModel: BlueDoorModel by lazy {
        BlueDoorModel()
    }

    override fun getBlueDoorList(page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        blueDoorModel.getBlueDoorList(page, object : HttpResultSubscriber<BlueDoor>(){
            override fun onSuccess(t: BlueDoor?, msg: String?) {
                // A null body skips the list callback, so the view gets no data for that page, but
                // loading is still dismissed.
                if (t != null) {
                    var entity = BaseListEntity<BlueDoor.DoorBean>()
                    entity.listData = t.list
                    mRootView?.loadDataSuccessList(entity)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    override fun deleteBlueDoor(door_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        blueDoorModel.deleteBlueDoor(door_id,object : HttpResultSubscriber<DeleteDoor>(){
            override fun onSuccess(t: DeleteDoor?, msg: String?) {
                // The DeleteDoor body is not read; only the fact of success is passed to the view.
                mRootView!!.doSuccess()
                mRootView?.dismissLoading()

            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

}
