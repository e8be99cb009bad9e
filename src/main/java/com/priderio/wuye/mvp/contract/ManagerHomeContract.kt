/*
 * Backs a manager home page. The Presenter loads general and repair home data for a property_id,
 * checks login by role and fetches a phone number. The RefreshView receives each result through
 * its own setter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.WorkHome

interface ManagerHomeContract {
    interface Presenter {
        fun getHomeIndex(property_id:String)
        fun getRepairHomeIndex(property_id:String)
        fun checkLogin(loginRole:String)
        fun getPhone()
    }

    interface View<T> : RefreshView<T> {
        fun setHomeData(home:ManagerHome)
        fun changeRole(checkLogin: CheckLogin)
        fun setLocateUploadCount(t: TaskPosition)
        fun setRepairHomeData(home:WorkHome)
        fun setPhoneNumber(home:String)
        fun configMotionLocus(t: TaskPosition)
    }
}
