/*
 * Drives the pending-review resident screen through three paged list loads (owners, family members
 * or renters, and unbind requests) and three review actions that send a check_status and reason.
 * Each method calls checkViewAttached, then the matching PendingCheckPageModel call, with an
 * HttpResultSubscriber that passes its Disposable to addSubscription. List responses are unwrapped
 * from PendingCheckPageBean into a new BaseListEntity, and all three go to the same
 * loadDataSuccessList. Each review action has its own success callback, which carries only the
 * server message. Failures with a message go to showError along with their status.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.PendingCheckPageContract
import com.priderio.wuye.mvp.model.PendingCheckPageModel
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.CheckItem
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.PendingCheckPageBean
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

/**
 * 待审核住户列表
 * */
class PendingCheckPagePresenter : BasePresenter<PendingCheckPageContract.View<CheckItem>>(), PendingCheckPageContract.Presenter<CheckItem>{
    /**
     * Built lazily on the first request and then shared by all six methods.
     */
    private val pendingCheckPageModel by lazy { PendingCheckPageModel()}
    /**
     * page is forwarded as a string. The presenter keeps no page counter, so the caller decides
     * which page is fetched.
     */
    override fun getPendingOwnerPageData(village_id: String, page: String) {
        checkViewAttached()
        pendingCheckPageModel.getPendingOwnerPageData(village_id,page,object : HttpResultSubscriber<PendingCheckPageBean>(){
            override fun onSuccess(t: PendingCheckPageBean?, msg: String?) {
                t?.let {
                    // Only listData is filled in here. For example, a bean whose list holds 10
                    // items yields a wrapper carrying those same 10 items, and this code sets
                    // nothing else on it.
                    val item = BaseListEntity<CheckItem>()
                    item.listData = t.list
                    mRootView?.loadDataSuccessList(item)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    /**
     * type is forwarded unchanged, so this single method serves both the family list and the
     * renter list. What separates them is the value the caller passes.
     */
    override fun getPendingFamilyOrRenterPageData(village_id: String, page: String,pigcms_id:String,type: String) {
        checkViewAttached()
        pendingCheckPageModel.getPendingFamilyOrRenterPageData(village_id,page,pigcms_id,type,object : HttpResultSubscriber<PendingCheckPageBean>(){
            override fun onSuccess(t: PendingCheckPageBean?, msg: String?) {
                t?.let {
                    val item = BaseListEntity<CheckItem>()
                    item.listData = t.list
                    mRootView?.loadDataSuccessList(item)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun getPendingUnbindPageData(village_id: String, page: String) {
        checkViewAttached()
        pendingCheckPageModel.getPendingUnbindPageData(village_id,page,object : HttpResultSubscriber<PendingCheckPageBean>(){
            override fun onSuccess(t: PendingCheckPageBean?, msg: String?) {
                t?.let {
                    val item = BaseListEntity<CheckItem>()
                    item.listData = t.list
                    mRootView?.loadDataSuccessList(item)
                }
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun checkOwner(village_id: String, pigcms_id: String, bind_id: String, check_status: String, memo: String,reason:String) {
        checkViewAttached()
        // Of the three review actions, only the owner review sends a bind_id and a memo alongside
        // check_status and reason.
        pendingCheckPageModel.checkOwner(village_id,pigcms_id,bind_id,check_status,memo,reason,object : HttpResultSubscriber<CommonBean>(){
            override fun onSuccess(t: CommonBean?, msg: String?) {
                    // The CommonBean body is ignored. msg is forwarded even when it is null,
                    // unlike the error path, which drops null messages.
                    mRootView?.checkOwnerSuccess(msg)
            }

            override fun _onError(status: Int, msg: String?) {
                // A failure with a null message produces no callback, so the view hears nothing
                // about that request.
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun checkFamilyOrRenter(village_id: String, pigcms_id: String, check_status: String,reason:String) {
        checkViewAttached()
        pendingCheckPageModel.checkFamilyOrRenter(village_id,pigcms_id,check_status,reason,object : HttpResultSubscriber<CommonBean>(){
            override fun onSuccess(t: CommonBean?, msg: String?) {
                mRootView?.checkFamilyOrRenterSuccess(msg)
            }

            override fun _onError(status: Int, msg: String?) {
                msg?.let { mRootView?.showError(it,status) }
            }

            override fun onSubscribe(d: Disposable) {
                addSubscription(d)
            }
        })
    }

    override fun unbindCheck(village_id: String, itemid: String, check_status: String,reason:String) {
        checkViewAttached()
        // The unbind review is keyed by itemid rather than pigcms_id and reports to its own
        // unbindCheckSuccess callback.
        pendingCheckPageModel.unbindCheck(village_id,itemid,check_status,reason,object : HttpResultSubscriber<CommonBean>(){
            override fun onSuccess(t: CommonBean?, msg: String?) {
                mRootView?.unbindCheckSuccess(msg)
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
