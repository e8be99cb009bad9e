/*
 * Drives a home page whose Presenter loads data with no arguments and checks login by a role
 * string. The RefreshView receives a HomeBean or a CheckLogin.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.HomeBean

interface HomeContract {
    interface Presenter {
        fun getHomePageData()
        fun checkLogin(loginRole:String)
    }

    interface View<T> : RefreshView<T> {
        fun setHomeData(homeBean: HomeBean)
        fun changeRole(checkLogin: CheckLogin)
    }
}
