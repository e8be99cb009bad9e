/*
 * Title, content text and integer type for one row of a work order's list.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkOrderContent(
    val content: String,
    val title: String,
    val type: Int

)
