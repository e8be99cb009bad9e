/*
 * Shows each Position's garage_num in tv_name; no other field is bound.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Position

class PositionListAdapter(layoutResId: Int, data: List<Position>) : BaseQuickAdapter<Position,BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Position) {
        helper.setText(R.id.tv_name,item.garage_num)
    }
}
