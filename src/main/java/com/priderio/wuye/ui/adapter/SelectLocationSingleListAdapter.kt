/*
 * Binds unit choices to single-line rows showing single_name, with the text color marking the
 * selected unit.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.LocationSingleList

/**
 * 单元适配器
 */
class SelectLocationSingleListAdapter(layoutResId: Int, data: List<LocationSingleList>) :
        BaseQuickAdapter<LocationSingleList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LocationSingleList) {
        helper.setText(R.id.tv_item_single, item.single_name)
        // Setting the color in both branches on every bind keeps recycled rows correct: text_main
        // marks the selection and text_normal marks the rest.
        if (!item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_normal))
        } else if (item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_main))
        }
    }
}
