/*
 * Fetches the express types and submits a new express record through AddExpressModel, and reports
 * each outcome to the attached view. Each request runs checkViewAttached, shows loading, and then
 * in its subscriber callback passes the data or the server message to the view before dismissing
 * loading.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddExpressContract
import com.priderio.wuye.mvp.model.AddExpressModel
import com.priderio.wuye.mvp.model.bean.ExpressType
import com.priderio.wuye.net.HttpListResultSubscriber

class AddExpressPresenter: BasePresenter<AddExpressContract.View>(), AddExpressContract.Presenter {

    /**
     * The model is created on first use, so it is only built when a request is first made.
     */
    private val addExpressModel by lazy { AddExpressModel() }

    override fun getExpressTypeLists() {
        checkViewAttached()
        mRootView?.showLoading()
        addExpressModel.getExpressTypeLists(object: HttpListResultSubscriber<ExpressType>() {
            override fun onSuccess(t: List<ExpressType>, msg: String?) {
                mRootView?.setExpressTypeList(t)
                mRootView?.dismissLoading()
            }
            override fun _onError(status: Int, msg: String?) {
                // A null server message becomes an empty string, and the status is passed through
                // unchanged.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun addExpress(express_no: String, phone: String, express_type: Int, memo: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addExpressModel.addExpress(express_no, phone, express_type, memo, object: HttpListResultSubscriber<String>() {
            override fun onSuccess(t: List<String>, msg: String?) {
                // The returned string list is ignored, so reaching onSuccess is itself what counts
                // as success here.
                mRootView!!.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
