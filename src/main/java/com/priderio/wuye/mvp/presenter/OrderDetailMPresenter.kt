/*
 * Fetches the detail of one cashier order by its numeric id and shows it in the attached view. The
 * presenter starts loading, delegates the request to a model created on first use, and routes the
 * typed result or the error message back to the view. Loading is dismissed on every callback path.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.OrderDetailMContract
import com.priderio.wuye.mvp.model.OrderDetailMModel
import com.priderio.wuye.mvp.model.bean.OrderDetailM
import com.priderio.wuye.net.HttpResultSubscriber

class OrderDetailMPresenter :
        BasePresenter<OrderDetailMContract.View>(),
        OrderDetailMContract.Presenter {

    private val orderDetailMModel: OrderDetailMModel by lazy {
        OrderDetailMModel()
    }

    override fun getCashierOrderDetail(cashier_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()

        orderDetailMModel.getCashierOrderDetail(cashier_id,object : HttpResultSubscriber<OrderDetailM>(){
            override fun onSuccess(t: OrderDetailM?, msg: String?){
                // A null result is treated as nothing to show rather than as an error; only
                // loading is dismissed.
                if (t!=null) {
                    mRootView?.setCashierOrderDetail(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status:Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })

    }



}
