/*
 * Handles three server calls for the payment screen: loading the available payment methods,
 * loading a temporary order by id and submitting a cashier payment. Each call shows loading first.
 * It then passes a non-null result to the matching view callback, or reports the error with its
 * status, and hides loading afterwards in both cases. The presenter keeps no state between calls,
 * so every value later passed to doCashier must come from the view.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.PayContract
import com.priderio.wuye.mvp.model.PayModel
import com.priderio.wuye.mvp.model.bean.PayResult
import com.priderio.wuye.mvp.model.bean.PayWayBean
import com.priderio.wuye.mvp.model.bean.TemporaryOrder
import com.priderio.wuye.net.HttpResultSubscriber

class PayPresenter : BasePresenter<PayContract.View>(), PayContract.Presenter {


    /**
     * Created on first use and shared by all three calls.
     */
    private val payModel: PayModel by lazy { PayModel() }

    override fun getPayWay() {
        checkViewAttached()
        mRootView?.showLoading()
        payModel.getPayWay(object : HttpResultSubscriber<PayWayBean>() {
            override fun onSuccess(t: PayWayBean?, msg: String?) {
                t?.let {
                    mRootView?.setPayWay(it)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * All six arguments go to the model unchanged and in the same order. The amount and order ids
     * travel as strings, so nothing here parses, formats or validates them.
     */
    override fun doCashier(
        pigcms_id: Long,
        real_money: String,
        orderids: String,
        pay_type: String,
        remarks: String,
        is_online: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        payModel.doCashier(pigcms_id, real_money, orderids, pay_type,
            remarks, is_online,
            object : HttpResultSubscriber<PayResult>() {
                // paySuccess fires only for a non-null PayResult; a success response without a
                // body just hides the loader.
                override fun onSuccess(t: PayResult?, msg: String?) {
                    t?.let {
                        mRootView?.paySuccess(it)
                    }
                    mRootView?.dismissLoading()
                }

                override fun _onError(status: Int, msg: String?) {
                    mRootView?.showError(msg ?: "", status)
                    mRootView?.dismissLoading()
                }

            })
    }

    override fun getTemporaryOrder(temporary_order_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        // The fetched order reaches the view through setTemporaryOrderInfo, and only when the body
        // is non-null.
        payModel.getTemporaryOrder(temporary_order_id, object : HttpResultSubscriber<TemporaryOrder>() {
            override fun onSuccess(t: TemporaryOrder?, msg: String?) {
                t?.let {
                    mRootView?.setTemporaryOrderInfo(it)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }

        })
    }


}
