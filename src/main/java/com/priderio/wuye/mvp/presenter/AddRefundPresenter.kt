/*
 * Presenter that submits a new deposit record and fetches the available payment methods, passing
 * each result back to the attached view. Both requests show loading, give the model a subscriber,
 * and in either callback report to the view and then dismiss loading, with one lazily created
 * model shared by both.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddRefundContract
import com.priderio.wuye.mvp.model.AddRefundModel
import com.priderio.wuye.mvp.model.bean.RefundPay
import com.priderio.wuye.net.HttpListResultSubscriber

public class AddRefundPresenter : BasePresenter<AddRefundContract.View>(), AddRefundContract.Presenter {
    /**
     * Built lazily, so no model exists until addDeposit or getPay first runs.
     */
    private val addRefundModel: AddRefundModel by lazy{
        AddRefundModel()
    }

    override fun addDeposit(
        pigcms_id: Int,
        room_num: String,
        pay_type: Int,
        deposit_name: String,
        payment_money: String,
        actual_money: String,
        deposit_note: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        // All seven arguments go to the model unchanged; the list returned on success is ignored,
        // and only the fact of success reaches the view.
        addRefundModel.addDeposit(pigcms_id, room_num, pay_type, deposit_name, payment_money, actual_money, deposit_note, object :
            HttpListResultSubscriber<String>() {
            override fun _onError(status: Int, msg: String?) {
                // A null message becomes an empty string, so showError always gets text along with
                // the status code.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView!!.doSuccess()
                mRootView!!.dismissLoading()
            }

        })
    }

    override fun getPay() {
        checkViewAttached()
        mRootView?.showLoading()
        addRefundModel.getPay( object : HttpListResultSubscriber<RefundPay>() {
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

            override fun onSuccess(t: List<RefundPay>, msg: String?) {
                mRootView!!.setPayWay(t)
                mRootView!!.dismissLoading()
            }

        })
    }


}
