/*
 * Loads the unpaid bill details for one pigcms_id and hands them to the View as a list.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.NoPayBillDetail

interface NoPayBillDetailContract {
    interface View : IBaseView{
        fun setDetail(t:List<NoPayBillDetail>)
    }
    interface Presenter {
        fun getNoPayBillDetail(pigcms_id:Int)
    }
}
