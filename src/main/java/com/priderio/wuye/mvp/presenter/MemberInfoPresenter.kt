/*
 * Drives a member detail screen. It asks MemberInfoModel to fetch or delete the member identified
 * by village_id and pigcms_id, and routes each outcome back to the attached
 * MemberInfoContract.View. Each request passes an anonymous HttpResultSubscriber: onSuccess
 * forwards the result, _onError sends the message and status to showError, and onSubscribe
 * registers the Disposable through addSubscription.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.MemberInfoContract
import com.priderio.wuye.mvp.model.MemberInfoModel
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.MemberInfoBean
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

class MemberInfoPresenter: BasePresenter<MemberInfoContract.View>() {
    /**
     * Built lazily on first access, so a presenter that never issues a request creates no model.
     */
    private val memberInfoModel: MemberInfoModel by lazy { MemberInfoModel() }
    fun getMemberListData(village_id: String, pigcms_id: String) {
        checkViewAttached()
        memberInfoModel.getMemberInfoData(village_id, pigcms_id, object : HttpResultSubscriber<MemberInfoBean>(){
            override fun onSuccess(t: MemberInfoBean?, msg: String?) {
                // A null MemberInfoBean is dropped, and the view gets no callback at all.
                t?.let {
                    mRootView?.getMemberInfoResult(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // A null error message also produces no callback, so the status alone is never
                // shown.
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    fun deleteMember(village_id: String, pigcms_id: String) {
        checkViewAttached()
        memberInfoModel.deleteMember(village_id, pigcms_id, object : HttpResultSubscriber<CommonBean>(){
            override fun onSuccess(t: CommonBean?, msg: String?) {
                // Success is reported without reading the CommonBean, so a null payload still
                // counts as a completed delete.
                mRootView?.deleteMemberSuccess()
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }
}
