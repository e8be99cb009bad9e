/*
 * Loads the meter reading for a category and pigcms_id, and records a new reading whose start and
 * end numbers are passed as strings. addResult takes no argument.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.MeterReadingRoom

interface MeterWriteContract {
    interface Presenter:IPresenter<View>{
        fun getMeterReading(cate_id:Int,pigcms_id:Int)
        fun addMeterRead(cate_id:Int,room_id:Int,floor_id:Int,user_bind_id:String,user_bind_phone:String,start_num:String,end_num:String)
    }
    interface View:IBaseView{
        fun setMeterReading(t:MeterReadingRoom)
        fun addResult()
    }
}
