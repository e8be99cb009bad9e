/*
 * Read-only data class except isSelected, which can be toggled in place.
 */
package com.priderio.wuye.mvp.model.bean

data class AttributeList(
        val name: String,
        val pigcms_id: Int,
        val time: Int,
        val village_id: Int,
        var isSelected: Boolean

)
