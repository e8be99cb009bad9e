package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.StreetHomeBean
import com.priderio.wuye.mvp.model.bean.TaskPosition

/**
 * Contract for the grid/street home: its columns go through loadDataSuccessList, the header data
 * through setHomeData.
 */
interface StreetHomeContract {
    interface Presenter {
        fun getHomeIndex()
        fun checkLogin(loginRole: String)
    }

    interface View<T> : RefreshView<T> {
        fun setHomeData(home: StreetHomeBean)
        fun changeRole(t: CheckLogin)
        /**
         * Both this and setLocateUploadCount receive a TaskPosition.
         */
        fun configMotionLocus(t: TaskPosition)
        fun setLocateUploadCount(t: TaskPosition)
    }
}
