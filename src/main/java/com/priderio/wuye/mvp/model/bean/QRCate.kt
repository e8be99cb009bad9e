/*
 * Wraps a list of CateData as an HttpResult subtype parameterized by itself.
 */
package com.priderio.wuye.mvp.model.bean

class QRCate(
    val cate_list: List<CateData>
) : HttpResult<QRCate>()
