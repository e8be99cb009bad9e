/*
 * Handles the password-change and admin-phone requests for its view. Each call checks that the
 * view is attached, shows loading, sends a request and sends either a result or an error back to
 * the view. The password edit builds a Retrofit call from RetrofitManager's service with a body
 * map. The phone lookup goes through the lazily built model and a result subscriber. A business
 * status of 1000 counts as success; any other status, or an HTTP code other than 200, is reported
 * as an error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.base.BaseResult
import com.priderio.wuye.mvp.contract.ResetPasswordContract
import com.priderio.wuye.mvp.model.ResetPasswordModel
import com.priderio.wuye.mvp.model.bean.GetPhoneBean
import com.priderio.wuye.net.HttpResultSubscriber
import com.priderio.wuye.net.RetrofitManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordPresenter : BasePresenter<ResetPasswordContract.View>(),ResetPasswordContract.Presenter {
    private val resetPasswordModel:ResetPasswordModel by lazy { ResetPasswordModel() }
    override fun editPwd(new_pwd: String, old_pwd: String, phone: String) {
        checkViewAttached()
        mRootView?.showLoading()
        // If bodyMap yields null, the method returns before any request is sent, so no callback
        // runs to dismiss the loading that was just shown.
        val map = RetrofitManager.bodyMap() ?:return
        val call = RetrofitManager.service.editPwd(new_pwd,old_pwd,phone,map)
        call.enqueue(object :Callback<BaseResult>{
            override fun onResponse(call: Call<BaseResult>, response: Response<BaseResult>) {
                if(response.code() == 200){
                    // A 200 response with a null body shows neither success nor error; only
                    // dismissLoading runs.
                    response.body()?.let {
                        if (it.status==1000){
                            mRootView?.editSuccess()
                        }else{
                            mRootView?.showError(it.msg,it.status)
                        }
                    }

                }else{
                    mRootView?.showError(response.message(),response.code())
                }
                // Sits after both branches, so loading closes on every HTTP response, success or
                // error.
                mRootView?.dismissLoading()

            }

            // A transport failure shows the failure message and hides loading.
            override fun onFailure(call: Call<BaseResult>, t: Throwable) {
                mRootView?.showError(t.message ?: t.toString(), -1)
                mRootView?.dismissLoading()
            }

        })

    }

    override fun getAdminPhone() {
        checkViewAttached()
        mRootView?.showLoading()
        resetPasswordModel.getAdminPhone(object :HttpResultSubscriber<GetPhoneBean>(){
            override fun onSuccess(t: GetPhoneBean?, msg: String?) {
                // A null result skips setPhoneData but still dismisses loading.
                t?.let { mRootView?.setPhoneData(it) }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }

        })
    }
}
