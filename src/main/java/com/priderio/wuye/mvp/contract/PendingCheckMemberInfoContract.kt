/*
 * Loads a pending-check member by bind_id or a bound member by itemid, both with village_id and
 * pigcms_id. The View has a single callback taking PendingCheckMemberInfoBean for both.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.PendingCheckMemberInfoBean

interface PendingCheckMemberInfoContract {
    interface View:IBaseView{
        fun getPendingCheckMemberInfoResult(t:PendingCheckMemberInfoBean)
    }
    interface Presenter:IPresenter<View>{
        fun getPendingCheckMemberInfoData(village_id:String,pigcms_id:String,bind_id:String)
        fun getPendingCheckBindMemberInfoData(village_id:String,pigcms_id:String,itemid:String)
    }
}
