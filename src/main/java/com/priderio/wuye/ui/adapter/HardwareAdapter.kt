/*
 * Shows each hardware category as a title with its online and offline device counts, each number
 * turned into text with toString; a null item throws on the first line.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.HardwareItem

class HardwareAdapter(layoutResId: Int, data: List<HardwareItem>) : BaseQuickAdapter<HardwareItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HardwareItem?) {
        helper.setText(R.id.tv_name,item!!.title)
        helper.setText(R.id.tv_value_online,item.onnum.toString())
        helper.setText(R.id.tv_value_offline,item.offnum.toString())

    }
}
