/*
 * Defines the review screen's paged lists of pending owners, unbind requests and tenants or family
 * members, and the review calls made on them. The presenter is bound to a view through IPresenter,
 * loads pages through the three fetch methods and sends a decision through one of the three check
 * methods. Each check method has a matching success callback on the view that carries a nullable
 * message.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.base.RefreshView

interface PendingCheckPageContract {

    /**
     * Each success callback takes a nullable message, so the view must handle a null msg.
     */
    interface View<T> : RefreshView<T> {
        //解绑审核
        abstract fun unbindCheckSuccess(msg: String?)

        //业主审核
        abstract fun checkOwnerSuccess(msg: String?)

        //租客 眷属审核
        abstract fun checkFamilyOrRenterSuccess(msg: String?)
    }

    /**
     * The three page fetchers have empty default bodies, so a presenter that does not override one
     * does nothing when it is called. The three check methods have no body and must be
     * implemented.
     */
    interface Presenter<T> : IPresenter<View<T>> {

        //租客/眷属 || 未通过
        fun getPendingFamilyOrRenterPageData(village_id: String, page: String, pigcms_id: String, type: String) {}

        //待审业主
        fun getPendingOwnerPageData(village_id: String, page: String) {}

        //待审解绑
        fun getPendingUnbindPageData(village_id: String, page: String) {}

        //解绑审核
        fun unbindCheck(
            village_id: String,
            itemid: String,
            check_status: String,
            reason: String
        )

        //业主审核
        fun checkOwner(
            village_id: String,
            pigcms_id: String,
            bind_id: String,
            check_status: String,
            memo: String,
            reason: String
        )

        //租客 眷属审核
        fun checkFamilyOrRenter(
            village_id: String,
            pigcms_id: String,
            check_status: String,
            reason: String
        )

    }

}
