/*
 * Loads the record tied to a scanned code, uploads a QR code image, and posts the filled-in
 * inspection task list back to the server for the attached view. The first two requests go through
 * AddInspectModel with subscriber callbacks. addQRRecord serialises the task list with Gson and
 * calls the Retrofit service directly with an enqueued Callback, checking the status code itself.
 * Each request shows loading when it starts and dismisses it in its callbacks.
 */
package com.priderio.wuye.mvp.presenter

import android.util.Log

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.base.BaseResult
import com.priderio.wuye.mvp.contract.AddInspectContract
import com.priderio.wuye.mvp.model.AddInspectModel
import com.priderio.wuye.mvp.model.bean.RecordInfo
import com.priderio.wuye.mvp.model.bean.UploadQRImage
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import com.google.gson.Gson

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddInspectPresenter : BasePresenter<AddInspectContract.View>(),
    AddInspectContract.Presenter {

    private val addInspectModel by lazy { AddInspectModel() }

    override fun addRecordInfo(qrcode_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        addInspectModel.addRecordInfo(qrcode_id, object:HttpResultSubscriber<RecordInfo>() {
            override fun onSuccess(t: RecordInfo?, msg: String?) {
                // setRecordInfo runs only when both the view and the record are non-null, but
                // dismissLoading runs either way.
                mRootView?.let { view -> t?.let { view.setRecordInfo(it) }}
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun uploadQRcodeImage(img: File) {
        checkViewAttached()
        mRootView?.showLoading()
        addInspectModel.uploadQRcodeImage(img, object:HttpResultSubscriber<UploadQRImage>() {
            override fun onSuccess(t: UploadQRImage?, msg: String?) {
                // A null payload skips uploadSuccess, yet loading is still dismissed below.
                if (mRootView != null && t != null) {
                    mRootView!!.uploadSuccess(t)
                }
                mRootView?.dismissLoading()
            }
            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })
    }

    //qrcode_id:二维码id
    override fun addQRRecord(test: RecordInfo, cate_id:Int,qrcode_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val gson = Gson()
        // Only task_list is turned into JSON. The other RecordInfo fields are not sent, while
        // cate_id and qrcode_id travel as separate arguments.
        val strJson = gson.toJson(test.task_list)
        val map = RetrofitManager.bodyMap()
        // The request is sent only when bodyMap returns a map. If it returns null, nothing is
        // enqueued and no callback follows.
        if (map != null) {
            RetrofitManager.getService().addQRRecord(strJson,cate_id,qrcode_id,map).enqueue(object : Callback<BaseResult> {
                // addSuccess is called only for a body with status 1000; otherwise the view is
                // shown the server's msg, or the HTTP error when there is no body.
                override fun onResponse(call: Call<BaseResult>, response: Response<BaseResult>) {
                    val result = response.body()
                    if (result != null && result.status == 1000) {
                        mRootView?.addSuccess()
                    } else if (result != null) {
                        mRootView?.showError(result.msg, result.status)
                    } else {
                        mRootView?.showError(response.message(), response.code())
                    }
                    mRootView?.dismissLoading()
                    Log.d("xJson",result.toString())
                }
                // A network failure is logged and shown, and the spinner dismissed.
                override fun onFailure(call: Call<BaseResult>, t: Throwable) {
                    Log.d("xJson",t.toString())
                    // A throwable with no message falls back to its toString, and it is reported
                    // with status -1 because no HTTP code exists here.
                    mRootView?.showError(t.message ?: t.toString(), -1)
                    mRootView?.dismissLoading()
                }
            })
        }
    }
}
