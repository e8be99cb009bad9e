package com.priderio.wuye.mvp.model.bean

/**
 * One workbench module: a title and its entries. Each element also serves as the list response
 * type.
 */
data class WorkBean(
    val title: String?,
    val child: ArrayList<Child>
) : HttpResult<List<WorkBean>>() {

    data class Child(
        val title: String?,
        var icon: String?,
        val type: String?,
        val url: String?
    )
}
