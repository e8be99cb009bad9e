/*
 * One detail row; content is typed Any, so readers must cast it before use.
 */
package com.priderio.wuye.mvp.model.bean

data class WorkOrderDetailInfo(
    val color: String,
    val content: Any,
    val title: String,
    val type: Int

)
