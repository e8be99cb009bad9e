/*
 * Declares the QR task map screen: the presenter fetches codes for one category, and the view sets
 * the task map and draws lines between positions.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.QRTaskBean
import com.priderio.wuye.mvp.model.bean.TaskPositionListItem

interface QRTaskMapContract {
    interface Presenter{
        /**
         * cate_id is a non-null Int here, unlike the nullable filter in the history contract.
         */
        fun getTaskQrCodeList(cate_id:Int)
    }

    interface View: IBaseView{
        fun setTaskMap(t:QRTaskBean)

        /**
         * Takes a list of position items that the view connects with lines.
         */
        fun drawPositionLines(t:List<TaskPositionListItem>)
    }
}
