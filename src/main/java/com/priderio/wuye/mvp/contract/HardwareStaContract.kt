/*
 * Fetches hardware statistics and a village for a property into an IBaseView. The Presenter does
 * not extend IPresenter, so nothing here binds it to the View.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.HardwareSta
import com.priderio.wuye.mvp.model.bean.Village

interface HardwareStaContract {
    interface View:IBaseView{
        fun setData(hardware:HardwareSta)
        fun setHouseVillage(houseVillage:Village)
    }
    interface Presenter{
        fun getHardwareStatistics(property_id:String,village_id:String?)
        fun getHouseVillage(property_id:String)
    }
}
