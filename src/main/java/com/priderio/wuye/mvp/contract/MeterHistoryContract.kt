/*
 * Loads meter reading categories and pages of meter records into a RefreshView. cate_id and
 * add_time are nullable filters, and only getMeterRecordList is scoped to a room_id.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.MeterReadCate
import com.priderio.wuye.mvp.model.bean.MeterRecord

interface MeterHistoryContract {
    interface Presenter{
        fun getMeterReadCate()
        fun getMeterRecordList(room_id:Int,page:Int,cate_id:Int?,add_time:String?)
        fun meterRecordList(page:Int,cate_id:Int?,add_time: String?)
    }
    interface View<T>:RefreshView<T>{
        fun setMeterCate(t:MeterReadCate)
        fun setMeterRecord(t:MeterRecord)
    }
}
