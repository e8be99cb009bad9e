/*
 * Shows each relative type's name and copies its isSelected flag onto the row view, so a selector
 * background or text state can mark the chosen relation.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RelativesTypeArr

class FamilyListAddMemberAdapter(layoutResId: Int, data: List<RelativesTypeArr>) : BaseQuickAdapter<RelativesTypeArr, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RelativesTypeArr) {
        helper.setText(R.id.tv_user_rela,item.name)
        helper.itemView.isSelected = item.isSelected
    }

}
