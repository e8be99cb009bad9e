/*
 * Presenter that fetches a page of cashier bills matching con and hands them to the view as a
 * BaseListEntity, with loading shown before the request and dismissed after the success or error
 * callback.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.CashierBillContract
import com.priderio.wuye.mvp.model.CashierBillModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CashierBill
import com.priderio.wuye.net.HttpListResultSubscriber

class CashierBillPresenter :BasePresenter<CashierBillContract.View<CashierBill>>(),CashierBillContract.Presenter {

    private val cashierBillModel:CashierBillModel by lazy {
        CashierBillModel()
    }

    /**
     * Unlike page and limit, con is non-null here.
     */
    override fun getCashierBillLists(con: String, page: Int?, limit: Int?) {
        checkViewAttached()
        mRootView?.showLoading()
        cashierBillModel.getCashierBillLists(con, page, limit, object : HttpListResultSubscriber<CashierBill>(){
            override fun onSuccess(t: List<CashierBill>, msg: String?) {
               var entity = BaseListEntity<CashierBill>()
                entity.listData = t
                mRootView?.loadDataSuccessList(entity)
                mRootView?.dismissLoading()

            }

            override fun _onError(status: Int, msg: String?) {
                // A null error message is sent as an empty string along with the status.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()

            }

        })

    }

}
