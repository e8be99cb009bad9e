/*
 * Declares a paged room picker for meter projects, where the view also receives a MeterRoomInfo
 * result.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.MeterRoomInfo

interface SelMProjectContract {
    interface Presenter {
        /**
         * All three arguments, including page, are non-null Ints.
         */
        fun getRoomInfoNewProject(layer_id: Int, pigcms_id: Int, page: Int)
    }

    interface View<T> : RefreshView<T> {
        fun doSuccess(t:MeterRoomInfo)
    }
}
