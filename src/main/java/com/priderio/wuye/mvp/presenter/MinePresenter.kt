/*
 * Loads a village's personal-page data and the customer-service phone number through MineModel and
 * hands each to the view. Only the first request registers its subscription, through
 * addSubscription in onSubscribe.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.MineContract
import com.priderio.wuye.mvp.model.MineModel
import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.MineBean
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

class MinePresenter : BasePresenter<MineContract.View>() {
    private val mineModel by lazy { MineModel() }

    fun getMineData(village_id: String) {
        checkViewAttached()
        mineModel.getMineData(village_id, object : HttpResultSubscriber<MineBean>() {
            override fun onSuccess(t: MineBean?, msg: String?) {
                // A null result, or a null error message below, is dropped without telling the
                // view. No loading indicator is shown or cleared for this request.
                if (t != null) {
                    mRootView?.getMineResult(t)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                if (msg != null) {
                    mRootView?.showError(msg, status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * Unlike getMineData, this neither checks the view nor shows loading, yet it dismisses loading
     * on both outcomes.
     */
    fun getPhone() {
        mineModel.getPhone(object : HttpResultSubscriber<CustomerSeverPhone>() {
            override fun onSuccess(t: CustomerSeverPhone?, msg: String?) {
                t?.let {
                    mRootView?.setPhoneNumber(it.phone)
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
