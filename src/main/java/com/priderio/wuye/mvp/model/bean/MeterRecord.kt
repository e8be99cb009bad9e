/*
 * Carries meter entries plus a record count, extending HttpResult typed to itself.
 */
package com.priderio.wuye.mvp.model.bean

data class MeterRecord(
        val dataList: List<DataMeter>,
        val record_list_count: Int
) : HttpResult<MeterRecord>()
