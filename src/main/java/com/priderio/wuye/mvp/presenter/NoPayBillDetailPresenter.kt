/*
 * Loads the detail rows of one unpaid bill and passes them to the attached view. Each call shows
 * loading, then asks a model (created on first use) to fetch the rows by id. The subscriber then
 * gives the view either the whole list or the error message with its status, and dismisses loading
 * in both cases.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.NoPayBillDetailContract
import com.priderio.wuye.mvp.model.NoPayBillDetailModel
import com.priderio.wuye.mvp.model.bean.NoPayBillDetail
import com.priderio.wuye.net.HttpListResultSubscriber

class NoPayBillDetailPresenter :
    BasePresenter<NoPayBillDetailContract.View>(),
    NoPayBillDetailContract.Presenter {

    private val noPayBillDetailModel: NoPayBillDetailModel by lazy {
        NoPayBillDetailModel()
    }

    override fun getNoPayBillDetail(pigcms_id: Int){
        checkViewAttached()
        mRootView?.showLoading()

        // The list subscriber delivers all rows in one call, so the view gets a single setDetail
        // per request.
        noPayBillDetailModel.getNoPayBillDetail(pigcms_id, object : HttpListResultSubscriber<NoPayBillDetail>() {
            override fun onSuccess(t: List<NoPayBillDetail>, msg: String?) {
                mRootView!!.setDetail(t)
                mRootView?.dismissLoading()
            }

            override fun _onError(status:Int,msg: String?) {
                mRootView?.showError(msg ?: "",status)
                mRootView?.dismissLoading()
            }
        })

}
}
