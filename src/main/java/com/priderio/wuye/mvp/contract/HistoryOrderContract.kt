/*
 * Loads a user's history orders page by page into a RefreshView. That view also takes the UserInfo
 * nested in HistoryOrder through setUserHistoryOrder.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.HistoryOrder

interface HistoryOrderContract {
    interface Presenter{
        fun getUserHistoryOrder(pigcms_id:Long,page:Int)
    }
    interface View<T>:RefreshView<T>{
        fun setUserHistoryOrder(userInfo:HistoryOrder.UserInfo)
    }
}
