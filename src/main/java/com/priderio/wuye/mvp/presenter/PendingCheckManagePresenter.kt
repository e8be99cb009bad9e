/*
 * Fetches the data for the pending-check tabs through the lazily built model and passes a non-null
 * result to the view. This request shows and hides no loading indicator. When the subscription
 * starts, its Disposable is registered with the base presenter through addSubscription.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.PendingCheckManageContract
import com.priderio.wuye.mvp.model.PendingCheckManageModel
import com.priderio.wuye.mvp.model.bean.PendingCheckManageBean
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

class PendingCheckManagePresenter : BasePresenter<PendingCheckManageContract.View>(),
    PendingCheckManageContract.Presenter {


    private val pendingCheckManageModel: PendingCheckManageModel by lazy {
        PendingCheckManageModel()
    }

    override fun getPendingCheckTabData() {
        checkViewAttached()
        pendingCheckManageModel.getPendingCheckTabData(object : HttpResultSubscriber<PendingCheckManageBean>() {
            override fun onSuccess(t: PendingCheckManageBean?, msg: String?) {
                t?.let { mRootView?.getPendingCheckTabResult(it) }
            }
            override fun _onError(status: Int, msg: String?) {
                // An error whose message is null is dropped, so the view is never told about it.
                msg?.let { mRootView?.showError(msg, status) }
            }

            // Handing the Disposable to the base presenter lets it keep track of this request.
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }


}
