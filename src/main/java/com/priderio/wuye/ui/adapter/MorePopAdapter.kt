/*
 * Lists popup menu entries as a title with a status icon.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.TitleImageBean

class MorePopAdapter(layoutId: Int, data: MutableList<TitleImageBean>) : BaseQuickAdapter<TitleImageBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: TitleImageBean?) {
        helper.setText(R.id.tv_record, item!!.title)
        // imagePath holds a drawable resource id; anything else is ignored
        try {
            // toInt throws on text that is not a number, and the catch then leaves the icon view
            // unchanged.
            helper.setImageResource(R.id.iv_status_icon, item.imagePath.toInt())
        } catch (e: Exception) {
        }
    }
}
