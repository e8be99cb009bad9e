/*
 * Shows village count tiles with the count on top and the title below.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.HomeBean

class VillageCountAdapter(layoutResId: Int, data: List<HomeBean.VillageCount>) : BaseQuickAdapter<HomeBean.VillageCount, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HomeBean.VillageCount?) {
        // toString passes setText a String, so the count is shown as its digits.
        helper.setText(R.id.tv_top, item!!.count.toString())
        helper.setText(R.id.tv_bottom, item.title)
    }

}
