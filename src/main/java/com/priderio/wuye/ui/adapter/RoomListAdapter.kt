/*
 * Binds each RoomList to a single-line row showing its room, with the text color set by whether
 * the room is selected.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RoomList

class RoomListAdapter(layoutResId: Int, data: List<RoomList>) : BaseQuickAdapter<RoomList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RoomList) {
        helper.setText(R.id.tv_item_single, item.room)
        // Both branches set a color on every bind, so a recycled row never keeps the color of the
        // room it showed before: selected rooms get text_main, others text_normal.
        if (!item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_normal))
        } else if (item.isSelect) {
            helper.setTextColor(R.id.tv_item_single, mContext.resources.getColor(R.color.text_main))
        }
    }
}
