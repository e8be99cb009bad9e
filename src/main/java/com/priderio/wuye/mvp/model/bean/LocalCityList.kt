/*
 * Recursive picker entry: each item nests a list of its own type and shows its name as picker
 * text.
 */
package com.priderio.wuye.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class LocalCityList(
  val citylist: List<LocalCityList>,
  val code: String,
  val name: String
) : IPickerViewData {
  override fun getPickerViewText(): String {
    return name
  }
}
