/*
 * Lists paid history orders and opens an order detail screen when a row is tapped. The base
 * adapter calls convert to fill each row, and onBindViewHolder then adds the click listener. mList
 * is the same list handed to the base class, so a tap reads the item at the bound position. Rows
 * with only_one set open the single-order screen with cashier_id and order_id; other rows open the
 * multi-order screen with cashier_id alone.
 */
package com.priderio.wuye.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.HistoryOrder
import com.priderio.wuye.ui.activity.OrderDetailMultiActivity
import com.priderio.wuye.ui.activity.OrderDetailSingleActivity
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class HistoryOrderAdapter(layoutId: Int, data: MutableList<HistoryOrder.Paid>) : BaseQuickAdapter<HistoryOrder.Paid, BaseViewHolder>(layoutId, data) {
    private val mList = data

    override fun convert(helper: BaseViewHolder, item: HistoryOrder.Paid?) {
        helper.setText(R.id.tv_title, item?.order_name)
        helper.setText(R.id.tv_type, item?.pay_type_name)
        helper.setText(R.id.tv_time, item?.pay_time)
        // The formatted money with its symbol and the raw money value both go to changeSizeByWord,
        // with a factor of 1.5.
        helper.setText(R.id.tv_money, TextUtil.changeSizeByWord(1.5F, AppUtils.getMoneyWithSymbol(item!!.money), item.money))

        // Load icons over https only
        if (!TextUtils.isEmpty(item.icon)) {
            val icon = item.icon!!
            if (icon.startsWith("http://")) {
                // The rewritten URL is stored back on the item, so later binds of this row already
                // see https.
                item.icon = item.icon!!.replace("http://", "https://")
            }
        }
        Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.iv_icon))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            if (mList[position].only_one) {
                val intent = Intent(mContext, OrderDetailSingleActivity::class.java)
                intent.putExtra("cashier_id", mList[position].cashier_id)
                intent.putExtra("order_id", mList[position].order_id)
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, OrderDetailMultiActivity::class.java)
                intent.putExtra("cashier_id", mList[position].cashier_id)
                mContext.startActivity(intent)
            }
        }
    }
}
