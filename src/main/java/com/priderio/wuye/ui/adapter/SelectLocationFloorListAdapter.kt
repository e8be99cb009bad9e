/*
 * Binds floor choices to single-line rows showing floor_name, with the text color marking the
 * selected floor.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorList

/**
 * 楼层适配器
 */
class SelectLocationFloorListAdapter(layoutResId: Int, data: List<SelectLocationFloorList>) :
        BaseQuickAdapter<SelectLocationFloorList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SelectLocationFloorList) {
        helper.setText(R.id.tv_item_single, item.floor_name)
        // Each bind sets a color in both cases, text_normal when not selected and text_main when
        // selected, so a recycled row never keeps a stale highlight.
        if (!item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_normal))
        } else if (item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_main))
        }
    }
}
