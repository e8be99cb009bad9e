/*
 * Loads the member list for a room. getMemberListData passes village_id, room_id and search_val to
 * MemberListModel, then sends the returned MemberListBean to the view, or the error message and
 * status to showError.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.MemberListContract
import com.priderio.wuye.mvp.model.MemberListModel
import com.priderio.wuye.mvp.model.bean.MemberListBean
import com.priderio.wuye.net.HttpResultSubscriber
import io.reactivex.disposables.Disposable

class MemberListPresenter: BasePresenter<MemberListContract.View>() {
private val memberListModel: MemberListModel by lazy { MemberListModel() }
    fun getMemberListData(village_id: String, room_id: String, search_val: String) {
        checkViewAttached()
        memberListModel.getMemberListData(village_id, room_id, search_val, object : HttpResultSubscriber<MemberListBean>(){
            override fun onSuccess(t: MemberListBean?, msg: String?) {
                // A null payload ends the request with no view callback, so the view keeps
                // whatever list it showed before.
                t?.let {
                    mRootView?.getMemberListResult(it)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                // As on success, a null message skips showError entirely, even though a status
                // arrived.
                msg?.let {
                    mRootView?.showError(it, status)
                }
            }

            // Registering the Disposable lets the base presenter track this request alongside the
            // others it holds.
            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }
}
