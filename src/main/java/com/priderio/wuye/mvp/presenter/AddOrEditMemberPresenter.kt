/*
 * Drives the add/edit member screen. Each public method calls checkViewAttached, passes its
 * arguments unchanged to AddOrEditMemberModel and gets the outcome back through an anonymous
 * HttpResultSubscriber. Results go to the view through mRootView, and the null-safe calls skip
 * delivery when mRootView is null. Every subscriber hands its Disposable to addSubscription in
 * onSubscribe. None of these methods show or dismiss a loading indicator.
 */
package com.priderio.wuye.mvp.presenter

import com.priderio.wuye.base.BasePresenter
import com.priderio.wuye.mvp.contract.AddOrEditMemberContract
import com.priderio.wuye.mvp.model.AddOrEditMemberModel
import com.priderio.wuye.mvp.model.bean.AddOrEditMemberInfoBean
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.net.HttpResultSubscriber

import io.reactivex.disposables.Disposable

class AddOrEditMemberPresenter :
    BasePresenter<AddOrEditMemberContract.View>() {


    /**
     * Created on first use and then shared by all three request methods.
     */
    private val addOrEditMemberModel: AddOrEditMemberModel by lazy { AddOrEditMemberModel() }


    /**
     * village_id and room_id must be non-null, while pigcms_id may be null and is forwarded as is.
     */
    fun getHouseInfoData(village_id: String, room_id: String, pigcms_id: String?) {
        checkViewAttached()
        addOrEditMemberModel.getAddOrEditMemberInfoData(
            village_id,
            room_id,
            pigcms_id,
            object : HttpResultSubscriber<AddOrEditMemberInfoBean>() {
                override fun onSuccess(t: AddOrEditMemberInfoBean?, msg: String?) {

                    // A null bean produces no view callback at all, so a success with an empty
                    // body leaves the view waiting.
                    t?.let { mRootView?.getAddOrEditMemberInfoResult(it) }

                }

                override fun _onError(status: Int, msg: String?) {
                    // Errors without a message are dropped: a failure with msg null never calls
                    // showError, whatever its status.
                    msg?.let { mRootView?.showError(msg, status) }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }

            })
    }


    fun editMember(
        village_id: String,
        pigcms_id: String,
        attribute: String,
        name: String,
        phone: String,
        id_card: String,
        ic_card: String,
        memo: String,
        data_post: String

    ) {
        checkViewAttached()
        addOrEditMemberModel.editMember(
            village_id,
            pigcms_id,
            attribute,
            name,
            phone,
            id_card,
            ic_card,
            memo,
            data_post,
            object :
                HttpResultSubscriber<CommonBean>() {
                override fun onSuccess(t: CommonBean?, msg: String?) {
                    // Success is reported from the server message alone; the CommonBean body is
                    // never read, and msg may be null.
                    mRootView?.editMemberSuccess(msg)
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let { mRootView?.showError(msg, status) }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            })
    }

    /**
     * Unlike editMember, adding takes room_id, type and relatives_type instead of pigcms_id, and
     * all eleven strings go to the model in this order.
     */
    fun addMember(
        village_id: String,
        room_id: String,
        type: String,
        relatives_type: String,
        attribute: String,
        name: String,
        phone: String,
        id_card: String,
        ic_card: String,
        memo: String,
        data_post: String

    ) {
        checkViewAttached()
        addOrEditMemberModel.addMember(
            village_id,
            room_id,
            type,
            relatives_type,
            attribute,
            name,
            phone,
            id_card,
            ic_card,
            memo,
            data_post,
            object :
                HttpResultSubscriber<CommonBean>() {
                override fun onSuccess(t: CommonBean?, msg: String?) {
                    mRootView?.addMemberSuccess(msg)
                }

                override fun _onError(status: Int, msg: String?) {
                    msg?.let { mRootView?.showError(msg, status) }
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscription(d)
                }
            })
    }
}
