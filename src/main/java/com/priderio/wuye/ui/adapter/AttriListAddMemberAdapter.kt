/*
 * Shows each AttributeList name and copies its isSelected flag onto the row view, so the selected
 * styling follows the item on every rebind.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.AttributeList

class AttriListAddMemberAdapter(layoutResId: Int, data: List<AttributeList>) : BaseQuickAdapter<AttributeList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AttributeList) {
        helper.setText(R.id.tv_content, item.name)
        helper.itemView.isSelected = item.isSelected
    }
}
