/*
 * Wraps a list of SelectLocationFloorList entries and extends HttpResult parameterized by its own
 * type.
 */
package com.priderio.wuye.mvp.model.bean

data class SelectLocationFloorListBean(
    val list: List<SelectLocationFloorList>
) : HttpResult<SelectLocationFloorListBean>()
