/*
 * Fetches the detail of one paid order and shows it in the attached view. Both a cashier id and an
 * order id are needed. The request goes through a lazily built model. A non-null result reaches
 * setPayOrderDetail, and an error reaches showError with its status. Each callback ends by
 * dismissing loading.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.OrderDetailSContract
import com.priderio.wuye.mvp.model.OrderDetailSModel
import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.net.HttpResultSubscriber

class OrderDetailSPresenter :
        BasePresenter<OrderDetailSContract.View>(),
        OrderDetailSContract.Presenter {

    private val orderDetailSModel: OrderDetailSModel by lazy {
        OrderDetailSModel()
    }

    override fun getPayOrderDetail(cashier_id: Long, order_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()

        orderDetailSModel.getPayOrderDetail(cashier_id,order_id,object : HttpResultSubscriber<OrderDetailS>(){
            override fun onSuccess(t: OrderDetailS?, msg: String?){
                // With a null payload the view gets no detail call and no error, just the loading
                // dismissal.
                if (t!=null) {
                    mRootView?.setPayOrderDetail(t)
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
