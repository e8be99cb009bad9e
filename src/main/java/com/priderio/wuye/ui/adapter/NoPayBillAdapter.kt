/*
 * Binds unpaid bill entries: the name, a role label chosen by type, the amount formatted through
 * AppUtils and TextUtil, and the phone and address with fixed prefixes.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.BillBean
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class NoPayBillAdapter(layoutResId: Int, data: List<BillBean>) : BaseQuickAdapter<BillBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BillBean?) {
        helper.setText(R.id.tv_p_name,item!!.name)
        // Types 0 to 3 map to owner, family, tenant and the updated-owner label; any other type
        // sets no label text.
        when (item.type) {
            0 -> helper.setText(R.id.tv_p_label,"业主")
            1 -> helper.setText(R.id.tv_p_label,"家人")
            2 -> helper.setText(R.id.tv_p_label,"租客")
            3 -> helper.setText(R.id.tv_p_label,"更新业主")
        }

        // Passes the factor 1.33, the amount with its symbol and the raw money value to
        // TextUtil.changeSizeByWord, and puts the returned text into the price view.
        val tx = TextUtil.changeSizeByWord(1.33f, AppUtils.getMoneyWithSymbol(item.money), item.money)
        helper.setText(R.id.tv_p_price,tx)
        helper.setText(R.id.tv_p_phone,"联系方式："+item.phone)
        helper.setText(R.id.tv_p_address,"业主住址: "+item.address)
    }
}
