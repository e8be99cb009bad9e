/*
 * Backs the paged work order list. It fetches one page through a lazily built
 * WorkOrderDealPageModel, and it lets an order be handled straight from the list through the
 * Retrofit service's dealWorkOrder. List results are wrapped in a BaseListEntity for the view, and
 * list errors reach showError only when they carry a message.
 */
package com.priderio.wuye.mvp.presenter

import android.util.Log

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.base.BaseResult
import com.priderio.wuye.mvp.contract.WorkOrderDealPageContract
import com.priderio.wuye.mvp.model.WorkOrderDealPageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.net.HttpListResultSubscriber
import com.priderio.wuye.net.RetrofitManager

import io.reactivex.disposables.Disposable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkOrderDealPagePresenter : BasePresenter<WorkOrderDealPageContract.View<WorkOrderBean>>(), WorkOrderDealPageContract.Presenter<WorkOrderBean> {

    private val workOrderDealPageModel by lazy {
        WorkOrderDealPageModel()
    }

    /**
     * The arguments are forwarded unchanged and no paging state is kept here, so the caller
     * decides which page to request.
     */
    override fun getWorkOrderDealPageData(page: String, property_id: String, type: String, search: String) {
        checkViewAttached()
        workOrderDealPageModel.getWorkOrderDealPageData(page, property_id, type, search, object : HttpListResultSubscriber<WorkOrderBean>() {
            override fun onSuccess(t: List<WorkOrderBean>, msg: String?) {
                // A new BaseListEntity is made for each page with only listData set; an empty page
                // is still delivered as a success.
                val baseListEntity = BaseListEntity<WorkOrderBean>()
                baseListEntity.listData = t as List<WorkOrderBean>
                mRootView?.loadDataSuccessList(baseListEntity)
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it, status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun dealWorkOrder(pigcms_id: String, type: String, message: String, status: String, reply_content: String, reply_pic: String) {
        checkViewAttached()

        // Nothing is sent, and the view gets no callback, when bodyMap() returns null.
        RetrofitManager.bodyMap()?.apply {
            RetrofitManager.getService().dealWorkOrder(
                RetrofitManager.bodyMap()!!,
                pigcms_id,
                type,
                message,
                status,
                reply_content,
                reply_pic
            ).enqueue(object : Callback<BaseResult> {
                // Failures are logged and the view is handed the failure message.
                override fun onFailure(call: Call<BaseResult>, t: Throwable) {
                    Log.d("xJson", t.toString())
                    // A network failure goes to dealResult with the failure text instead of to
                    // showError, so the view handles both outcomes through one method.
                    mRootView?.dealResult(t.message ?: t.toString())
                }

                override fun onResponse(call: Call<BaseResult>, response: Response<BaseResult>) {
                    val result = response.body()
                    mRootView?.dealResult(result?.msg)
                    Log.d("xJson", result.toString())
                }

            })
        }
    }

}
