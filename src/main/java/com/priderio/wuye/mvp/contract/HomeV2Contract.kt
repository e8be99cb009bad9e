/*
 * Differs from HomeContract only in two ways: getHomePageData takes a property_id, and setHomeData
 * receives a ManagerHome. Login checks still hand a CheckLogin to changeRole.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.ManagerHome

interface HomeV2Contract {
    interface Presenter {
        fun getHomePageData(property_id:String)
        fun checkLogin(loginRole:String)
    }

    interface View<T> : RefreshView<T> {
        fun setHomeData(managerHome:ManagerHome)
        fun changeRole(checkLogin: CheckLogin)
    }
}
