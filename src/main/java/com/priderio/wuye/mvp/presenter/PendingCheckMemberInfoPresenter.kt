/*
 * Loads the detail record of one pending resident, either by village_id, pigcms_id and bind_id or,
 * for a bind request, by itemid, and hands it to the attached view. Both methods follow the same
 * path. Each calls checkViewAttached first, then the model call. Its HttpResultSubscriber passes
 * the Disposable to addSubscription, sends a non-null bean to getPendingCheckMemberInfoResult and
 * routes errors to showError.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.PendingCheckMemberInfoContract
import com.priderio.wuye.mvp.model.PendingCheckMemberInfoModel
import com.priderio.wuye.mvp.model.bean.PendingCheckMemberInfoBean
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

/**
 * 待审核业主信息详情
 * */
class PendingCheckMemberInfoPresenter : BasePresenter<PendingCheckMemberInfoContract.View>(), PendingCheckMemberInfoContract.Presenter{
    /**
     * Created on first use, so a presenter that never requests data builds no model.
     */
    private val pendingCheckMemberInfoModel by lazy { PendingCheckMemberInfoModel()}
    override fun getPendingCheckMemberInfoData(village_id: String, pigcms_id: String,bind_id:String) {
        checkViewAttached()
        pendingCheckMemberInfoModel.getPendingCheckMemberInfoData(village_id,pigcms_id,bind_id,object : HttpResultSubscriber<PendingCheckMemberInfoBean>(){
            override fun onSuccess(t: PendingCheckMemberInfoBean?, msg: String?) {
                // A null bean is dropped silently. The view is called only when both the bean and
                // mRootView are non-null.
                t?.let { mRootView?.getPendingCheckMemberInfoResult(it)}
            }

            override fun _onError(status: Int, msg: String?) {
                // An error whose message is null never reaches the view, whatever its status.
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * Reports through the same getPendingCheckMemberInfoResult as the method above, so the view
     * cannot tell which of the two requests produced a result.
     */
    override fun getPendingCheckBindMemberInfoData(village_id: String, pigcms_id: String,itemid:String) {
        checkViewAttached()
        pendingCheckMemberInfoModel.getPendingCheckBindMemberInfoData(village_id,pigcms_id,itemid,object : HttpResultSubscriber<PendingCheckMemberInfoBean>(){
            override fun onSuccess(t: PendingCheckMemberInfoBean?, msg: String?) {
                t?.let { mRootView?.getPendingCheckMemberInfoResult(it)}
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

}
