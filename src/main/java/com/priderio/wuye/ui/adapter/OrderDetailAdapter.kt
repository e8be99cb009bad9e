/*
 * Binds order lines: name, time, a price whose text goes through TextUtil, and an icon loaded by
 * Glide after its URL is moved to https.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.OrderDetailM
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class OrderDetailAdapter(layoutResId: Int, data: MutableList<OrderDetailM.Order>) : BaseQuickAdapter<OrderDetailM.Order, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderDetailM.Order?) {
        helper.setText(R.id.tv_p_name,item?.order_name)
        helper.setText(R.id.tv_time,item?.time)
        val moneyWithSymbol = AppUtils.getMoneyWithSymbol(item!!.money)
        // substring(1) drops the first character, so for a formatted value such as "¥12.50" the
        // second argument is "12.50". A null result fails at !! and an empty one throws on
        // substring.
        val s = moneyWithSymbol!!.substring(1)
        helper.setText(R.id.tv_p_price,TextUtil.changeSizeByWord(1.5f,moneyWithSymbol,s))
        if (!TextUtils.isEmpty(item.icon)){
            // The rewritten https URL is saved on the item, so the next bind skips the replace.
            if (item.icon!!.startsWith("http://")){
                item.icon = item.icon!!.replace("http://","https://")
            }
        }
        Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.iv_head))
    }
}
