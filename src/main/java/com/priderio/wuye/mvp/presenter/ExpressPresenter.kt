/*
 * Fetches received express items filtered by status and an optional search term. The returned list
 * is wrapped in a BaseListEntity for the view, with loading shown before the request and dismissed
 * after either outcome.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.ExpressContract
import com.priderio.wuye.mvp.model.ExpressModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.net.HttpListResultSubscriber

class ExpressPresenter : BasePresenter<ExpressContract.View<ExpressBean>>() ,ExpressContract.Presenter{
    private val expressModel: ExpressModel by lazy { ExpressModel() }

    /**
     * con, page and limit are nullable and go to the model exactly as given, since this presenter
     * applies no defaults of its own.
     */
    override fun getReceivedExpressList( status: Int,  con: String?,  page: Int?, limit: Int?){
        checkViewAttached()
        mRootView?.showLoading()
        expressModel.getReceivedExpressList(status, con, page, limit,object : HttpListResultSubscriber<ExpressBean>() {
            override fun onSuccess(t: List<ExpressBean>, msg: String?) {
                // The view receives the list through a new BaseListEntity where only listData is
                // filled in.
                val entity = BaseListEntity<ExpressBean>()
                entity.listData = t
                mRootView?.loadDataSuccessList(entity)
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })

    }

}
