/*
 * Looks up cashier search results for a key through CashierModel and passes the returned list to
 * the attached view, with a loading indicator shown while the request runs.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.CashierContract
import com.priderio.wuye.mvp.model.CashierModel
import com.priderio.wuye.mvp.model.bean.CashierSearch
import com.priderio.wuye.net.HttpResultSubscriber

class CashierPresenter : BasePresenter<CashierContract.View>(),CashierContract.Presenter {

    /**
     * Built on the first request through lazy, not when the presenter is constructed.
     */
    private val cashierModel  : CashierModel by lazy {
        CashierModel()
    }

    override fun getCashierSearchData(key: String) {
        checkViewAttached()
        mRootView?.showLoading()
        cashierModel.getCashierSearchData(key,object : HttpResultSubscriber<CashierSearch>(){
            override fun onSuccess(t: CashierSearch?, msg: String?) {
                // A null body passes nothing to the view, but the loading indicator is still
                // dismissed on the next line.
                t?.let { mRootView?.setCashierSearchData(it.list) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }

}
