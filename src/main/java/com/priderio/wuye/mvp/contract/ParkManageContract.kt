/*
 * Pages parking positions matching position_num into a RefreshView and reports a deletion by
 * position id through deleteSuccess.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

interface ParkManageContract {
    interface Presenter{
        fun getParkingPosition(position_num:String,page:Int)
        fun deleteParkingPosition(position_id:Long)
    }
    interface View<T>:RefreshView<T>{
        fun deleteSuccess()
    }
}
