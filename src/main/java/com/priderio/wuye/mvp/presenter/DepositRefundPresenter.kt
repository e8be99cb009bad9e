/*
 * Sends deposit refund requests and loads refund details through DepositRefundModel, reporting
 * results to the attached view. A refund reply is treated as a plain success signal, while a
 * detail reply is passed on as a RefundDetail. Both error paths forward the status and the message
 * to showError.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.DepositRefundContract
import com.priderio.wuye.mvp.model.DepositRefundModel
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

class DepositRefundPresenter : BasePresenter<DepositRefundContract.View>(),DepositRefundContract.Presenter {

    private val depositRefundModel: DepositRefundModel by lazy {
        DepositRefundModel()
    }

    override fun refundDeposit(deposit_id: Int, refund_money: Float, refund_note: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // The reply is parsed as a list of strings, but onSuccess ignores its contents and only
        // calls doSuccess.
        depositRefundModel.refundDeposit(deposit_id,refund_money,refund_note,object: HttpListResultSubscriber<String>(){
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * is_refund is passed straight to the model as the only argument of the detail lookup.
     */
    override fun getRefundDetail(is_refund: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        depositRefundModel.getRefundDetail(is_refund,object : HttpResultSubscriber<RefundDetail>(){
            override fun onSuccess(t: RefundDetail?, msg: String?) {
                // When the body is null, setDetail is skipped, but loading is still dismissed.
                t?.let {
                    mRootView?.setDetail(it)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }
}
