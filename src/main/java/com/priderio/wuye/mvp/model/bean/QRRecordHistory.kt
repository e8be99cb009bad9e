/*
 * Response holding a record-log count alongside its list of RecordLog entries.
 */
package com.priderio.wuye.mvp.model.bean

data class QRRecordHistory(
    val record_log_count: Int,
    val record_log_list: List<RecordLog>
) : HttpResult<QRRecordHistory>()
