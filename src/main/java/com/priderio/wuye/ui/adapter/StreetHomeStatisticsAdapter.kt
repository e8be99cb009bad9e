/*
 * Shows street home statistic tiles, with each item's count on top and its title underneath. Every
 * bind sets both texts from the current item, so recycled tiles show no old values.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.StreetHomeBean

/**
 * 统计列表适配器
 */
class StreetHomeStatisticsAdapter(layoutResId: Int, data: List<StreetHomeBean.InfoBean>) : BaseQuickAdapter<StreetHomeBean.InfoBean, BaseViewHolder>
(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StreetHomeBean.InfoBean?) {
        helper.setText(R.id.tv_top, item!!.count)

        helper.setText(R.id.tv_bottom, item.title)

    }

    //是否整数
    private fun Double.isInt() = this.minus(Math.floor(this)) < 0.0000000001
}
