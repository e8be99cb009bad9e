/*
 * Binds one property fee option: the month count on top, and the fee with its currency symbol
 * below. The free-months badge shows only when diy_type is 0 and presented_property_month_num is
 * above 0. Otherwise it is hidden, so a recycled row never keeps a stale badge.
 */
package com.priderio.wuye.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.utils.AppUtils

//地块缴费优惠信息
class PreferentialAdapter(layoutResId: Int, data: List<Preferential.Property>) : BaseQuickAdapter<Preferential.Property, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Preferential.Property?) {
        helper.setText(R.id.tv_top, (item?.property_month_num).toString() + "个月")
        helper.setText(R.id.tv_bottom, AppUtils.getMoneyWithSymbol(item!!.property_fee))
        if (item.diy_type == 0&&item.presented_property_month_num>0){
            helper.getView<View>(R.id.ll_preferential).visibility = View.VISIBLE
            helper.setText(R.id.tv_preferential, "送" + item.presented_property_month_num + "个月")
        }else{
            helper.getView<View>(R.id.ll_preferential).visibility = View.GONE
        }
        val view = helper.getView<View>(R.id.rl_item)
        // The selected look is drawn from the bean's isSelect, not kept by the view.
        view.isSelected = item.isSelect
    }
}
