/*
 * Number-and-name pair that extends HttpResult typed over a list of itself.
 */
package com.priderio.wuye.mvp.model.bean

data class ExpressType(
    val express_type: Int,
    val name: String
):HttpResult<List<ExpressType>>()
