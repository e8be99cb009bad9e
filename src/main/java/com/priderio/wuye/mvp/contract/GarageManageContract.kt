/*
 * Pages parking garages into a RefreshView and reports a deletion through deleteSuccess. This
 * Presenter does not extend IPresenter.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

interface GarageManageContract {
    interface Presenter{
        fun getParkingGarage(garage_num:String,page:Int,limit:Int?)
        fun deleteParkingGarage(garage_id:Long)
    }
    interface View<T>:RefreshView<T>{
        fun deleteSuccess()
    }
}
