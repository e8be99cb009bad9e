/*
 * Drives the screen for handling one work order: it loads the order's detail, uploads a picked
 * image, sends the handling result and posts repair progress, and passes each outcome to the view
 * through mRootView. Loading and uploading go through a lazily built WorkOrderDealDetailModel with
 * HttpResultSubscriber callbacks, whose disposables go to addSubscription. Sending the result and
 * the progress calls the Retrofit service directly with enqueue. Each public method calls
 * checkViewAttached first, and each callback uses mRootView?., so a view that is gone when a reply
 * arrives receives nothing.
 */
package com.priderio.wuye.mvp.presenter

import android.util.Log

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.base.BaseResult
import com.priderio.wuye.mvp.contract.WorkOrderDealDetailContract
import com.priderio.wuye.mvp.model.WorkOrderDealDetailModel
import com.priderio.wuye.mvp.model.bean.ImgInfo
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.disposables.Disposable

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkOrderDealDetailPresenter : BasePresenter<WorkOrderDealDetailContract.View>(), WorkOrderDealDetailContract.Presenter {

    /**
     * The model is built on first use, so a presenter that never makes a request never creates
     * one.
     */
    private val workOrderDealDetailModel by lazy {
        WorkOrderDealDetailModel()
    }

    override fun getWorkOrderDealDetailData(pigcms_id: String) {
        checkViewAttached()
        workOrderDealDetailModel.getWorkOrderDealDetailData(pigcms_id, object : HttpResultSubscriber<WorkOrderDetailBean>() {
            override fun onSuccess(t: WorkOrderDetailBean?, msg: String?) {
                // A success with a null body produces no view callback at all.
                t?.let {
                    mRootView?.getWorkOrderDealDetailResult(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // An error whose message is null is not reported, so the view never hears of it.
                msg?.let { mRootView?.showError(it, status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun dealWorkOrder(pigcms_id: String, type: String, message: String, status: String, reply_content: String, reply_pic: String) {
        checkViewAttached()

        // The call is sent only when bodyMap() returns non-null; otherwise the method returns with
        // no request and no view callback.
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
                // A failed request is logged and its message shown; the screen stays open so the
                // user can send again.
                override fun onFailure(call: Call<BaseResult>, t: Throwable) {
                    Log.d("xJson", t.toString())
                    mRootView?.showError(t.message ?: t.toString(), -1)
                }

                override fun onResponse(call: Call<BaseResult>, response: Response<BaseResult>) {
                    // Retrofit's body() is null for a non-successful HTTP reply, so dealResult
                    // then receives null and the log line prints null.
                    val result = response.body()
                    mRootView?.dealResult(result?.msg)
                    Log.d("xJson", result.toString())
                }

            })
        }
    }

    /**
     * localMedia is not sent with the request; it is handed back with the ImgInfo so the view can
     * match the result to the picked item.
     */
    override fun upLoadWorkOrderImage(file: File, village_id: String, localMedia: LocalMedia) {
        checkViewAttached()
        workOrderDealDetailModel.upLoadWorkOrderImage(file, village_id, object : HttpResultSubscriber<ImgInfo>() {
            override fun onSuccess(t: ImgInfo?, msg: String?) {
                t?.let {
                    mRootView?.upLoadWorkOrderImage(it, localMedia)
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

    override fun uploadRepairProgress(pigcms_id: String, village_id: String, content: String) {
        checkViewAttached()
        RetrofitManager.bodyMap()?.apply {
            // village_id is put into the map that bodyMap() returned, before the service call is
            // made.
            put("village_id",village_id)
            RetrofitManager.getService().uploadRepairProgress(
                RetrofitManager.bodyMap()!!,
                pigcms_id,
                content
            ).enqueue(object : Callback<BaseResult> {
                // Failures are logged and their message shown; the typed progress is kept for a
                // retry.
                override fun onFailure(call: Call<BaseResult>, t: Throwable) {
                    Log.d("xJson", t.toString())
                    mRootView?.showError(t.message ?: t.toString(), -1)
                }

                override fun onResponse(call: Call<BaseResult>, response: Response<BaseResult>) {
                    // As in dealWorkOrder, a non-successful reply gives a null body, so the view
                    // is passed a null message.
                    val result = response.body()
                    mRootView?.uploadRepairProgressResult(result?.msg)
                    Log.d("xJson", result.toString())
                }

            })
        }

    }

}
