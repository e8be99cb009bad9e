/*
 * Loads door-opening records for a device_id filtered by con and passes the list to getRecordList.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.OpenDoorRecord

interface OpenDoorRContract {
    interface View:IBaseView{
        fun getRecordList(t:List<OpenDoorRecord>)
    }
    interface Presenter {
        fun getOpenDoorRecord(device_id:Int,con:String)
    }
}
