/*
 * Requests one page of work orders from the model, passing the caller's filter strings through
 * unchanged, and reports the result to the attached view. Results arrive through an anonymous
 * HttpListResultSubscriber whose callbacks go through mRootView?, so nothing is delivered while
 * mRootView is null.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.WorkOrderPageContract
import com.priderio.wuye.mvp.model.WorkOrderPageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.net.HttpListResultSubscriber
import io.reactivex.disposables.Disposable

class WorkOrderPagePresenter : BasePresenter<WorkOrderPageContract.View<WorkOrderBean>>(), WorkOrderPageContract.Presenter<WorkOrderBean> {

    /**
     * Created on the first request and reused for every later page.
     */
    private val workOrderPageModel by lazy {
        WorkOrderPageModel()
    }

    override fun getWorkOrderPageData(
        page: String,
        village_id: String,
        type: String,
        search: String,
        screen: String,
        genre: String
    ) {
        checkViewAttached()
        workOrderPageModel.getWorkOrderPageData(page, village_id, type, search, screen, genre, object : HttpListResultSubscriber<WorkOrderBean>() {
            override fun onSuccess(t: List<WorkOrderBean>, msg: String?) {
                // The view expects a BaseListEntity, so the plain list is wrapped with only
                // listData set.
                val baseListEntity = BaseListEntity<WorkOrderBean>()
                baseListEntity.listData = t
                mRootView?.loadDataSuccessList(baseListEntity)
            }

            override fun _onError(status: Int, msg: String?) {
                // Errors whose message is null never reach the view.
                msg?.let {
                    mRootView?.showError(msg,status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                // The base subscriber's onSubscribe does nothing, so this override is what hands
                // the request's Disposable to the presenter's subscription list.
                addSubscription(d)
            }
        })
    }
}
