/*
 * Loads refund records page by page and deletes a deposit, reporting both through the same view.
 * getRefundLists passes is_refund, the con filter and the optional page and limit to the model,
 * then delivers the reply list as a BaseListEntity. delDeposit calls doSuccess once the server
 * answers successfully. Each request shows loading first and dismisses it after a success or an
 * error.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.RefundContract
import com.priderio.wuye.mvp.model.RefundModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.RefundBean
import com.priderio.wuye.net.HttpListResultSubscriber

class RefundPresenter : BasePresenter<RefundContract.View<RefundBean>?>(),
    RefundContract.Presenter {
    private val refundModel: RefundModel by lazy {
        RefundModel()
    }

    override fun getRefundLists(
        is_refund: Int,
        con: String?,
        page: Int?,
        limit: Int?
    ) {
        super.checkViewAttached()
        mRootView?.showLoading()
        refundModel.getRefundLists(is_refund, con, page, limit, object : HttpListResultSubscriber<RefundBean>(){
            // The list parameter is non-null, so an empty result still reaches
            // loadDataSuccessList.
            override fun onSuccess(t: List<RefundBean>, msg: String?) {
                val entity = BaseListEntity<RefundBean>()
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

    override fun delDeposit(deposit_id: Int) {
        super.checkViewAttached()
        mRootView?.showLoading()
        refundModel.delDeposit(deposit_id, object : HttpListResultSubscriber<String>(){
            // The returned list is ignored, so any successful reply counts as a completed delete.
            override fun onSuccess(t: List<String>, msg: String?) {
                mRootView!!.doSuccess()
                mRootView?.dismissLoading()
            }

            override fun _onError(status: Int, msg: String?) {
                mRootView?.showError(msg ?: "", status)
                mRootView?.dismissLoading()
            }
        })
    }
}
