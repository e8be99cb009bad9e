/*
 * Loads the work list once per call and shows a loading indicator while the request is pending.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.WorkContract
import com.priderio.wuye.mvp.model.WorkModel
import com.priderio.wuye.mvp.model.bean.WorkBean
import com.priderio.wuye.net.HttpListResultSubscriber

class WorkPresenter : BasePresenter<WorkContract.View>(), WorkContract.Presenter {

    private val workModel by lazy {
        WorkModel()
    }

    override fun getWorkData() {
        checkViewAttached()
        // Shown before the request starts. Both the success path and the error path below dismiss
        // it after updating the view.
        mRootView?.showLoading()
        workModel.getWorkData(object : HttpListResultSubscriber<WorkBean>() {
            override fun onSuccess(t: List<WorkBean>, msg: String?) {
                mRootView?.setWorkData(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A null message becomes an empty string, so showError always receives non-null
                // text.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
