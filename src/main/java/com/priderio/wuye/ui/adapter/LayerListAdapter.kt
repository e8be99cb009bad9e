/*
 * Lists floor layers by their layer text and colours the number by whether the layer is selected.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.LayerList

class LayerListAdapter(layoutId: Int, data: MutableList<LayerList>) : BaseQuickAdapter<LayerList, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: LayerList) {
        helper.setText(R.id.tv_num, item.layer)

        // Unselected layers use text_normal and selected ones use text_main. Both branches set a
        // colour, so recycled rows are repainted.
        val select = item.isSelect
        if (!select) {
            helper.setTextColor(R.id.tv_num, mContext.resources.getColor(R.color.text_normal))
        } else if (select) {
            helper.setTextColor(R.id.tv_num, mContext.resources.getColor(R.color.text_main))
        }
    }

}
