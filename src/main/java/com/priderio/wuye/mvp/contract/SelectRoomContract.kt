/*
 * Declares a room search screen whose view receives the matching rooms as a list.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.RoomBean

interface SelectRoomContract {
    interface View : IBaseView {
        fun setRoomList(list:List<RoomBean>)
    }
    interface Presenter{
        /**
         * Takes one free-text query and no page, so results arrive as one unpaged list.
         */
        fun searchRoom(con: String)
    }
}
