/*
 * Loads meter-room details for a layer, pigcms_id and page, scoped to the village id held in
 * Constants. The result reaches the view twice: whole, through doSuccess, and as a list entity
 * that wraps only its read_cate entries. Loading is shown before the request and dismissed on both
 * success and error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.SelMProjectContract
import com.priderio.wuye.mvp.model.SelMProjectModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.MeterRoomInfo
import com.priderio.wuye.mvp.model.bean.ReadCate
import com.priderio.wuye.net.HttpResultSubscriber

class SelMProjectPresenter : BasePresenter<SelMProjectContract.View<ReadCate>>(), SelMProjectContract.Presenter {

    private val selMProjectModel by lazy { SelMProjectModel() }
    override fun getRoomInfoNewProject(layer_id: Int, pigcms_id: Int, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        selMProjectModel.getRoomInfoNewProject(layer_id, pigcms_id,
                Constants.village_id,page, object : HttpResultSubscriber<MeterRoomInfo>() {
            override fun onSuccess(t: MeterRoomInfo?, msg: String?) {
                t?.let{

                  mRootView!!.doSuccess(it)
                    mRootView?.loadDataSuccessList(
                            BaseListEntity<ReadCate>().apply {
                                // Only read_cate goes into the list entity, so the list side of
                                // the view sees just the read categories.
                                listData =  it.read_cate
                            }
                    )
                }
                // Runs even when the result is null, so loading closes on every successful
                // callback.
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }


}
