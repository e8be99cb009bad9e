/*
 * Wraps a list of LocationSingleList entries as a response payload, extending HttpResult typed
 * with itself.
 */
package com.priderio.wuye.mvp.model.bean

data class LocationSingleListBean (
    val list: List<LocationSingleList>
):HttpResult<LocationSingleListBean>()
