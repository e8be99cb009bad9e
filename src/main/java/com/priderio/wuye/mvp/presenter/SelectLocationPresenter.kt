/*
 * Fetches a single list for a village, and a floor list for a village, is_public flag and
 * single_id, through the lazily built model. Each non-null result goes to its own view callback.
 * Neither request shows or dismisses a loading indicator. Each subscriber registers its Disposable
 * with addSubscription in onSubscribe, which hands the subscription to the base presenter.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.SelectLocationContract
import com.priderio.wuye.mvp.model.SelectLocationModel
import com.priderio.wuye.mvp.model.bean.LocationSingleListBean
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorListBean
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

/**
 * 选择坐落位置
 */
class SelectLocationPresenter : BasePresenter<SelectLocationContract.View>(), SelectLocationContract.Presenter {

    private val selectLocationModel by lazy { SelectLocationModel() }

    override fun getSelectLocationSingleListData(village_id: String) {
        checkViewAttached()
        selectLocationModel.getSelectLocationSingleListData(village_id, object : HttpResultSubscriber<LocationSingleListBean>() {

            override fun onSuccess(t: LocationSingleListBean?, msg: String?) {
                // t.let does not skip null by itself; the inner check is what keeps a null result
                // away from the view.
                t.let {
                    if (it != null) {
                        mRootView?.getSelectLocationSingleListResult(it)
                    }
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // An error with a null message is dropped without telling the view.
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }


            // Registers the Disposable as soon as the request subscribes, before any result or
            // error arrives.
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }

    override fun getSelectLocationFloorListData(village_id: String, is_public: String, single_id: String) {
        checkViewAttached()
        selectLocationModel.getSelectLocationFloorListData(village_id, is_public, single_id, object : HttpResultSubscriber<SelectLocationFloorListBean>() {

            override fun onSuccess(t: SelectLocationFloorListBean?, msg: String?) {
                // Same null handling as the single list: only a non-null result reaches the view.
                t.let {
                    if (it != null) {
                        mRootView?.getSelectLocationFloorListData(it)
                    }
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // As above, a null message means the view hears nothing about the failure.
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }


            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }

        })
    }
}
