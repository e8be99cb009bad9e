/*
 * Loads one page of a user's order history and splits the single HistoryOrder reply in two for the
 * view. The user_info part goes to setUserHistoryOrder, and paid_list is wrapped in a
 * BaseListEntity for loadDataSuccessList. Loading is shown before the request and dismissed on
 * both success and error. A null reply skips both view updates.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HistoryOrderContract
import com.priderio.wuye.mvp.model.HistoryOrderModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.HistoryOrder
import com.priderio.wuye.net.HttpResultSubscriber

class HistoryOrderPresenter : BasePresenter<HistoryOrderContract.View<HistoryOrder.Paid>>(),
    HistoryOrderContract.Presenter {
    private val historyOrderModel: HistoryOrderModel by lazy { HistoryOrderModel() }
    /**
     * page is forwarded as given; nothing here tracks or advances it, so the caller picks the
     * page.
     */
    override fun getUserHistoryOrder(pigcms_id: Long, page: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        historyOrderModel.getUserHistoryOrder(pigcms_id, page, object : HttpResultSubscriber<HistoryOrder>() {
            override fun onSuccess(t: HistoryOrder?, msg: String?) {
                t?.run {
                    mRootView?.setUserHistoryOrder(this.user_info)
                    // Only listData is assigned on the wrapper, so its other fields keep their
                    // initial values.
                    val base = BaseListEntity<HistoryOrder.Paid>()
                    base.listData = this.paid_list
                    mRootView?.loadDataSuccessList(base)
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
