/*
 * Wraps the category list, returned as an HttpResult typed by itself.
 */
package com.priderio.wuye.mvp.model.bean

data class MeterReadCate(
    val dataList: List<CateData>
) : HttpResult<MeterReadCate>()
