/*
 * Contract for garage add/edit screens. The presenter fetches a garage's details into
 * setGarageDetail and saves it. A successful add or edit reports back through doSuccess.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.ParkingGarage

/** 添加或编辑车库的契约类 */
interface AddOrEditGarageContract {
    interface View : IBaseView {
        fun setGarageDetail(t: ParkingGarage)
        fun doSuccess()
    }

    interface Presenter {
        fun getDetailParkingGarage(garage_id: Long)
        fun addParkingGarage(garage_num: String, garage_position: String, garage_remark: String?)
        /**
         * garage_remark is the only optional field in both add and edit.
         */
        fun editParkingGarage(garage_id: Int, garage_num: String, garage_position: String, garage_remark: String?)
    }
}
