/*
 * Loads one express item's detail by id and passes it to the attached view. The request is wrapped
 * in a loading indicator that is dismissed on both success and error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.ExpressDetailContract
import com.priderio.wuye.mvp.model.ExpressDetailModel
import com.priderio.wuye.mvp.model.bean.ExpressDetail
import com.priderio.wuye.net.HttpResultSubscriber

class ExpressDetailPresenter : BasePresenter<ExpressDetailContract.View>(), ExpressDetailContract.Presenter {
    private val expressDetailModel: ExpressDetailModel by lazy { ExpressDetailModel() }

    override fun getExpressDetail(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        expressDetailModel.getExpressDetail(id, object : HttpResultSubscriber<ExpressDetail>() {
            override fun onSuccess(t: ExpressDetail?, msg: String?) {
                // A null body still ends the loading state, but the view's detail is not set.
                if(t!=null){
                    mRootView!!.setDetail(t)
                }
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                // A missing message becomes an empty string, so the view always gets text along
                // with the status code.
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
