/*
 * Presenter that submits a visitor record through the model, showing loading first and, once the
 * request ends, telling the view of success or of the error before dismissing loading.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddVisitorContract
import com.priderio.wuye.mvp.model.AddVisitorModel
import com.priderio.wuye.net.HttpListResultSubscriber

public class AddVisitorPresenter :BasePresenter<AddVisitorContract.View>(),AddVisitorContract.Presenter{
   private val addVisitorModel:AddVisitorModel by lazy{
       AddVisitorModel()
    }

    override fun addVisitor(
        visitor_name: String,
        visitor_phone: String,
        visitor_type: String,
        owner_phone: String,
        remarks: String?
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        // remarks may be null and is passed on as is; the returned string list is not used.
        addVisitorModel.addVisitor(visitor_name, visitor_phone, visitor_type, owner_phone, remarks, object : HttpListResultSubscriber<String>(){
            override fun _onError(status: Int, msg: String?) {
                // Null messages are replaced with an empty string.
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()

            }

            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView?.doSuccess()
                mRootView?.dismissLoading()

            }

        })
    }

}
