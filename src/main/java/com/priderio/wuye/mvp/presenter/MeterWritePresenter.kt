/*
 * Drives the meter-reading entry screen. One request loads the reading data for a category and
 * record id through MeterWriteModel. The other submits a new start and end reading straight
 * through the Retrofit service. Both requests show the loading indicator first, and every callback
 * dismisses it. The screen is reached only through mRootView, which may be null by the time a
 * reply arrives, so most calls on it are null-safe.
 */
package com.priderio.wuye.mvp.presenter

import android.util.Log
import com.google.gson.Gson
import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.MeterWriteContract
import com.priderio.wuye.mvp.model.MeterWriteModel
import com.priderio.wuye.mvp.model.bean.BaseEntity
import com.priderio.wuye.mvp.model.bean.MeterReadingRoom
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import okhttp3.ResponseBody

class MeterWritePresenter : BasePresenter<MeterWriteContract.View>(), MeterWriteContract.Presenter {

    /**
     * Built on first use, so the model is created only once a reading is requested.
     */
    private val meterWriteModel by lazy { MeterWriteModel() }

    override fun getMeterReading(cate_id: Int, pigcms_id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        meterWriteModel.getMeterReading(cate_id = cate_id, pigcms_id = pigcms_id, subscriber = object : HttpResultSubscriber<MeterReadingRoom>() {
            override fun onSuccess(t: MeterReadingRoom?, msg: String?) {
                // A success with no payload sends nothing to the view but still clears the loading
                // indicator.
                t?.let {
                    mRootView?.setMeterReading(it)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun addMeterRead(cate_id: Int, room_id: Int, floor_id: Int, user_bind_id: String, user_bind_phone: String, start_num: String, end_num: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // If bodyMap() returns null, the let block is skipped and no request is sent.
        val bodyMap = RetrofitManager.bodyMap()
        bodyMap?.let {
            RetrofitManager.getService()
                    .addMeterRead(cate_id = cate_id,
                            floor_id = floor_id,
                            room_id = room_id,
                            user_bind_id = user_bind_id,
                            user_bind_phone = user_bind_phone,
                            start_num = start_num,
                            end_num = end_num,
                            bodyMap = it)
                    .enqueue(object : retrofit2.Callback<ResponseBody> {
                        override fun onResponse(call: retrofit2.Call<ResponseBody>, response: retrofit2.Response<ResponseBody>) {
                            // Only a reply with status 1000 counts as saved; a refusal, or a
                            // response with no body, shows its message and keeps the screen open.
                            val json = response.body()?.string()
                            // The body stream can be read only once, so its text is kept in json
                            // and reused for parsing. With no body, the log shows the text null.
                            Log.d("xJson", json.toString())
                            // Parses into the shared BaseEntity shape, of which only status and
                            // msg are read. For example, {"status":1001,"msg":"x"} leads to
                            // showError("x", 1001).
                            val result = json?.let { Gson().fromJson(it, BaseEntity::class.java) }
                            if (result?.status == 1000) {
                                mRootView!!.addResult()
                            } else {
                                // With no parsed body, both values fall back to the HTTP reply.
                                // For example, a 500 reply gives response.message() and 500.
                                mRootView?.showError(result?.msg ?: response.message(), result?.status ?: response.code())
                            }
                            mRootView?.dismissLoading()
                        }

                        override fun onFailure(call: retrofit2.Call<ResponseBody>, t: Throwable) {
                            Log.d("xJson", t.toString())
                            // A failed request shows its error and keeps the screen open.
                            mRootView?.showError(t.message ?: t.toString(), -1)
                            mRootView?.dismissLoading()
                        }

                    })
        }
    }


}
