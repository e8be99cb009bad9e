/*
 * Supports the work order detail screen: it loads one order, lists service staff for a village and
 * type, and assigns one of them to the order. All three requests go through a lazily built
 * WorkOrderDetailModel and register their disposable with addSubscription. They report back to
 * mRootView and reach showError only when an error carries a message.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.WorkOrderDetailContract
import com.priderio.wuye.mvp.model.WorkOrderDetailModel
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.ServiceManBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

class WorkOrderDetailPresenter : BasePresenter<WorkOrderDetailContract.View>(), WorkOrderDetailContract.Presenter {

    private val workOrderDetailModel by lazy {
        WorkOrderDetailModel()
    }

    /**
     * A successful reply with a null detail body leads to no view callback.
     */
    override fun getWorkOrderDetailData(pigcms_id: String) {
        checkViewAttached()
        workOrderDetailModel.getWorkOrderDetailData(pigcms_id, object : HttpResultSubscriber<WorkOrderDetailBean>() {
            override fun onSuccess(t: WorkOrderDetailBean?, msg: String?) {
                t?.let {
                    mRootView?.getWorkOrderDetailResult(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it, status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * An empty staff list is still passed to the view as a success.
     */
    override fun getServiceManData(village_id: String, type: String) {
        checkViewAttached()
        workOrderDetailModel.getServiceManData(village_id, type, object : HttpListResultSubscriber<ServiceManBean>() {
            override fun onSuccess(t: List<ServiceManBean>, msg: String?) {
                // Unchecked cast from List<*>; a wrong element type fails only later, where an
                // item is used as ServiceManBean.
                mRootView?.getServiceManResult(t as List<ServiceManBean>)
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it, status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * type, pigcms_id and wid are forwarded to the model in that order, without checks.
     */
    override fun appointServiceMan(type: String, pigcms_id: String, wid: String) {
        checkViewAttached()
        workOrderDetailModel.appointServiceMan(type, pigcms_id, wid, object : HttpResultSubscriber<CommonBean>() {
            // The CommonBean body is ignored; only the server's message reaches the view, and a
            // null message is passed on as null.
            override fun onSuccess(t: CommonBean?, msg: String?) {
                mRootView?.appointServiceManSuccess(msg)
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it, status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }


}
