/*
 * Contract for a paged Bluetooth door list built on RefreshView. doSuccess follows a deletion by
 * door_id.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

/**
 * @Description 蓝牙门禁的契约类
 */
interface BlueDoorContract {

    interface View<T> : RefreshView<T> {
        fun doSuccess()
    }

    interface Presenter {
        fun getBlueDoorList(page: Int)
        fun deleteBlueDoor(door_id: Int)
    }

}
