/*
 * Fetches refund detail for the given is_refund value and passes the RefundDetail to the view's
 * setDetail. The request is bracketed by showLoading and dismissLoading, so the indicator closes
 * on both success and error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.RefundDetailContract
import com.priderio.wuye.mvp.model.RefundDetailModel
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.net.HttpResultSubscriber

class RefundDetailPresenter : BasePresenter<RefundDetailContract.View?>(),
    RefundDetailContract.Presenter {
    private val refundDetailModel: RefundDetailModel by lazy {
        RefundDetailModel()
    }

    override fun getRefundDetail(is_refund: Int) {
        super.checkViewAttached()
        mRootView?.showLoading()
        refundDetailModel.getRefundDetail(is_refund, object : HttpResultSubscriber<RefundDetail>(){
            override fun onSuccess(t: RefundDetail?, msg: String?) {
                // A null body skips setDetail but still reaches dismissLoading.
                if (t != null) {
                    mRootView!!.setDetail(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // The status code and the message, or an empty string if the message is null, go
                // to showError before loading is closed.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

}
