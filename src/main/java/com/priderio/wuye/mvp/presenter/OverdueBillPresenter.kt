/*
 * Drives three requests for overdue bills: listing them for one id, creating a temporary order
 * from selected bills, and deleting an order. All three share one lazily created model. Each
 * follows the same sequence: check the view is attached, show loading, call the model, then report
 * a result or an error and dismiss loading. The view decides when to call which; the presenter
 * keeps no state between calls apart from the model.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.OverdueBillContract
import com.priderio.wuye.mvp.model.OverdueBillModel
import com.priderio.wuye.mvp.model.bean.DeleteOrder
import com.priderio.wuye.mvp.model.bean.OverdueBill
import com.priderio.wuye.mvp.model.bean.TemporaryOrderId
import com.priderio.wuye.net.HttpResultSubscriber

class OverdueBillPresenter :
        BasePresenter<OverdueBillContract.View>(),
        OverdueBillContract.Presenter {

    private val overdueBillModel: OverdueBillModel by lazy {
        OverdueBillModel()
    }

    /**
     * The whole OverdueBill object is passed to the view when present, not unpacked here.
     */
    override fun getOverdueBillList(pigcms: Long) {
        checkViewAttached()
        mRootView?.showLoading()

        overdueBillModel.getOverdueBillList(pigcms,object : HttpResultSubscriber<OverdueBill>(){
            override fun onSuccess(t: OverdueBill?, msg: String?){
                if (t!=null) {
                    mRootView?.setOverdueBillList(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status:Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })

    }

    /**
     * The order id string, the id and the money amount go to the model unchanged; no total is
     * computed or checked here.
     */
    override fun addTemporaryOrder(orderids: String, pigcms_id: Long, money: Double) {
        checkViewAttached()
        mRootView?.showLoading()

        overdueBillModel.addTemporaryOrder(orderids, pigcms_id,money,object : HttpResultSubscriber<TemporaryOrderId>(){
            override fun onSuccess(t: TemporaryOrderId?, msg: String?){
                // Only temporary_order_id reaches the view, and a null response skips the success
                // callback entirely.
                if (t!=null) {
                    mRootView?.addTemporaryOrderSuccess(t.temporary_order_id)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status:Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

    /**
     * On success the DeleteOrder payload is ignored, even when null, and the view just gets
     * deleteSuccess.
     */
    override fun deletePayOrder(order_id: Long) {
        checkViewAttached()
        mRootView?.showLoading()

        overdueBillModel.deletePayOrder(order_id,object : HttpResultSubscriber<DeleteOrder>(){
            override fun onSuccess(t: DeleteOrder?, msg: String?) {
                mRootView?.deleteSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

}
