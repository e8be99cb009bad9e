/*
 * Loads a page of unpaid bills for a query string and splits the response into a summary total and
 * a bill list for the view. The model is built lazily on first request. The anonymous subscriber
 * maps the result onto the view, and both callbacks end by dismissing the loading indicator that
 * the call started.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.NoPayBillContract
import com.priderio.wuye.mvp.model.NoPayBillModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.BillBean
import com.priderio.wuye.mvp.model.bean.NoPayBill
import com.priderio.wuye.net.HttpResultSubscriber

class NoPayBillPresenter :
        BasePresenter<NoPayBillContract.View<BillBean>>(),
        NoPayBillContract.Presenter {

    private val noPayBillModel: NoPayBillModel by lazy {
        NoPayBillModel()
    }

    override fun getNoPayBill(con: String, page: Int?, limit: Int?) {
        checkViewAttached()
        mRootView?.showLoading()

        noPayBillModel.getNoPayBill(con,page,limit, object : HttpResultSubscriber<NoPayBill>(){
            override fun onSuccess(t: NoPayBill?, msg: String?) {
                // A null payload skips both the summary and the list, so the view only sees
                // loading dismissed.
                if (t != null) {
                    mRootView?.setSummary(t.sum)
                    // The bills are wrapped in BaseListEntity because loadDataSuccessList takes
                    // that wrapper rather than a plain list.
                    val entity = BaseListEntity<BillBean>()
                    entity.listData = t.list
                    mRootView?.loadDataSuccessList(entity)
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
