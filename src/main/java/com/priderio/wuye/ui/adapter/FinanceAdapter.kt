/*
 * Shows each finance entry as a name and its numeric value converted to text; a null item throws
 * at the first setText because of the non-null assertion.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.FinanceItem

class FinanceAdapter(layoutResId: Int, data: List<FinanceItem>) : BaseQuickAdapter<FinanceItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FinanceItem?) {
        helper.setText(R.id.tv_name,item!!.title)
        helper.setText(R.id.tv_value,item.num.toString())

    }
}
