/*
 * Shows room search results as one text line per match. The layout defaults to
 * rv_search_room_item, and the rows come from data given to the adapter later.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean

// 搜索房间列表
class SearchRoomAdapter(layoutResId: Int = R.layout.rv_search_room_item) :
        BaseQuickAdapter<SearchVillageRoomByInfoBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SearchVillageRoomByInfoBean) {
        // For example, name "A", single_name "1", floor_name "2", layer_name "3" and room "301"
        // give "【A】1,2,3,301".
        helper.setText(R.id.tv_content, "【${item.name}】${item.single_name}," +
                "${item.floor_name},${item.layer_name},${item.room}")
    }
}
