/*
 * Lists household entries as a title with a count.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.HouseholdItem

class HouseholdAdapter(layoutResId: Int, data: MutableList<HouseholdItem>) : BaseQuickAdapter<HouseholdItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HouseholdItem?) {
        helper.setText(R.id.tv_name, item!!.title)
        // Prefixing an empty string turns num into text, so setText receives a CharSequence
        // whatever type num has.
        helper.setText(R.id.tv_num, "" + item.num)
    }
}
