/*
 * Drives a hardware statistics screen with two requests that share one pattern. Each request shows
 * the view's loading state, passes its parameters to a lazily built HardwareStaModel with an
 * HttpResultSubscriber, and sends the reply back to the view. A non-null Village goes to
 * setHouseVillage and a non-null HardwareSta goes to setData; a null payload on success only ends
 * loading. Errors reach showError with the status and the message, or an empty string when the
 * message is null. Every view call uses a safe call, so it is skipped while mRootView is null.
 */
package com.priderio.wuye.mvp.presenter

import android.util.Log
import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.HardwareStaContract
import com.priderio.wuye.mvp.model.HardwareStaModel
import com.priderio.wuye.mvp.model.bean.HardwareSta
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.net.HttpResultSubscriber

class HardwareStaPresenter : BasePresenter<HardwareStaContract.View>(),
    HardwareStaContract.Presenter {
    /**
     * Built on first use, so a presenter that never issues a request never creates the model.
     */
    private val hardwareStaModel: HardwareStaModel by lazy { HardwareStaModel() }
    override fun getHouseVillage(property_id: String) {
        checkViewAttached()
        mRootView?.showLoading()
        hardwareStaModel.getHouseVillage(property_id, object : HttpResultSubscriber<Village>() {
            override fun onSuccess(t: Village?, msg: String?) {
                // A null Village skips the view update, but loading is still dismissed below.
                t?.run {
                    mRootView?.setHouseVillage(this)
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
     * village_id may be null and is forwarded to the model unchanged.
     */
    override fun getHardwareStatistics(property_id: String, village_id: String?) {
        checkViewAttached()
        mRootView?.showLoading()
        hardwareStaModel.getHardwareStatistics(property_id, village_id, object :
            HttpResultSubscriber<HardwareSta>() {
            override fun onSuccess(t: HardwareSta?, msg: String?) {
                Log.d("TAG", "onSuccess: ")
                // Here loading ends before the data reaches the view, which is the opposite order
                // to getHouseVillage.
                mRootView?.dismissLoading()
                t?.run {
                    mRootView?.setData(this)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                Log.d("TAG", "_onError: ")
                mRootView?.dismissLoading()
                mRootView?.showError(msg ?: "", status)
            }
        })
    }
}
