/*
 * Shows statistic tiles with the number on top and the title below, and drops the decimal part
 * when the number is whole.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Statistics

/**
 * 统计列表适配器
 * num为整数的时候  显示整数
 */
class StatisticsAdapter(layoutResId: Int, data: List<Statistics>) : BaseQuickAdapter<Statistics, BaseViewHolder>
(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Statistics?) {
        // For example, 12.0 shows "12" while 12.5 shows "12.5". Because toInt truncates, a value
        // less than 1e-10 above an integer also shows as that integer.
        if (item!!.num.isInt()) {
            helper.setText(R.id.tv_top, item.num.toInt().toString())
        } else helper.setText(R.id.tv_top, item.num.toString())

        helper.setText(R.id.tv_bottom, item.title)

    }
    //是否整数
    private fun Double.isInt() = this.minus(Math.floor(this)) < 0.0000000001
}
