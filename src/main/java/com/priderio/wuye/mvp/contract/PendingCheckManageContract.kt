/*
 * Loads the pending-check tab data with no arguments and passes the PendingCheckManageBean to the
 * View bound through IPresenter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.PendingCheckManageBean

interface PendingCheckManageContract {
    interface View:IBaseView{
        fun getPendingCheckTabResult(t:PendingCheckManageBean)
    }
    interface Presenter:IPresenter<View>{
        fun getPendingCheckTabData()
    }
}
