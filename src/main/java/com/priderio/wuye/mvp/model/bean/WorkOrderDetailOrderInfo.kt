/*
 * Three non-null strings, content_text, content and time, grouped as one record.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkOrderDetailOrderInfo(
    val content_text: String,
    val content: String,
    val time: String
)
