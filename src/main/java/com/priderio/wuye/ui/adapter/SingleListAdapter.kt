/*
 * Binds unit entries to single-line rows showing single_name and colors the selected one
 * differently.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.SingleList

/**
 * 门牌 单元
 */
class SingleListAdapter(layoutResId: Int, data: List<SingleList>) :
        BaseQuickAdapter<SingleList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SingleList) {
        helper.setText(R.id.tv_item_single, item.single_name)
        // Each bind sets text_normal or text_main from isSelect, so a reused row shows the current
        // item's state.
        if (!item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_normal))
        } else if (item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_main))
        }
    }
}
