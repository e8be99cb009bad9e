/*
 * Shows and deletes one member identified by village_id and pigcms_id. The member arrives as a
 * MemberInfoBean, while a deletion reports back through the no-argument deleteMemberSuccess.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.MemberInfoBean

interface MemberInfoContract {
    interface View : IBaseView {
        fun getMemberInfoResult(t: MemberInfoBean)
        fun deleteMemberSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getMemberInfoData(village_id: String, pigcms_id: String)
        fun deleteMember(village_id: String, pigcms_id: String)
    }
}
