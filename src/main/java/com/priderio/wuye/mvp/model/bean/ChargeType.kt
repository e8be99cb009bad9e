/*
 * Charge type holding a DataBean list; it also subclasses HttpResult<List<ChargeType>>.
 */
package com.priderio.wuye.mvp.model.bean

data class ChargeType(
        val dataApp: List<DataBean>,
        val name: String,
        val type: String
) : HttpResult<List<ChargeType>>()
