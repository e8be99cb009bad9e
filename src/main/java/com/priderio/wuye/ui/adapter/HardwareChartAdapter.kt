/*
 * Adapts StaList items to a RecyclerView through BaseQuickAdapter, inflating every row from the
 * layout resource the caller passes in.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.mvp.model.bean.StaList

class HardwareChartAdapter(layoutResId: Int, data: List<StaList>) : BaseQuickAdapter<StaList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StaList?) {
        TODO("Not yet implemented")
    }
}
