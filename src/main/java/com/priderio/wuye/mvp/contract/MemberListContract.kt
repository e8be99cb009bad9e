/*
 * Searches a room's members with search_val and returns the MemberListBean to the View, which the
 * Presenter is bound to through IPresenter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.MemberListBean

interface MemberListContract {
    interface View : IBaseView {
        fun getMemberListResult(t: MemberListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getMemberListData(village_id: String, room_id: String, search_val: String)
    }
}
