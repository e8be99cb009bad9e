/*
 * Holds a service person's name, phone, type and wid, usable as a picker option.
 */
package com.priderio.wuye.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class ServiceManBean(
    val name: String,
    val phone: String,
    val type: Int,
    val wid: Int
) : HttpResult<List<ServiceManBean>>(), IPickerViewData {
    /**
     * The picker shows name as the option text.
     */
    override fun getPickerViewText(): String =name
}
