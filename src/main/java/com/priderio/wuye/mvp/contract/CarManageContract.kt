/*
 * Contract for the paged monthly-rental car list. deleteSuccess follows deleteParkingCar.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

/**
 * @Description 月租车的契约类
 */
interface CarManageContract {

    interface View<T> : RefreshView<T> {
        fun deleteSuccess()
    }

    interface Presenter {
        /**
         * Every argument is nullable, so the search text, page and page size may each be omitted.
         */
        fun getParkingCar(con: String?, page: Int?, limit: Int?)

        fun deleteParkingCar(car_id: Long)
    }

}
