/*
 * Lists floors by name and marks the selected one with the main text color, and the others with
 * the normal color.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.FloorList

class FloorListAdapter(layoutResId: Int, data: List<FloorList>) : BaseQuickAdapter<FloorList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FloorList) {
        helper.setText(R.id.tv_user_rela,item.floor_name)
        // Each row sets one of the two colors, so a recycled row loses the previous floor's
        // highlight.
        if (!item.isSelect) {
            helper.setTextColor(R.id.tv_user_rela, mContext.resources.getColor(R.color.text_normal))
        } else if (item.isSelect) {
            helper.setTextColor(R.id.tv_user_rela, mContext.resources.getColor(R.color.text_main))
        }
    }

}
