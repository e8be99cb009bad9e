/*
 * Binds each overdue bill order row: the title, the icon, the money with its amount enlarged, and
 * the time. It also keeps a check box and forwards check and delete taps to one OnSelectListener.
 * Selection is stored in two places: the check ImageView's selected state and item.is_select.
 * Because of that, a recycled row shows the right state when convert runs again.
 * setOnSelectListener must be called before any row is tapped, since the lateinit listener field
 * is read inside both click handlers.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.OverdueBill
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class PayListOrderAdapter(layoutResId: Int, data: List<OverdueBill.PayListOrder>) : BaseQuickAdapter<OverdueBill.PayListOrder, BaseViewHolder>(layoutResId, data) {

    /**
     * select and unSelect pass the tapped row's money string; delete passes its order_id.
     */
    interface OnSelectListener {
        fun select(price: String?)
        fun delete(orderId: Long)
        fun unSelect(price: String?)
    }

    private lateinit var mSelectListener: OnSelectListener
    override fun convert(helper: BaseViewHolder, item: OverdueBill.PayListOrder) {
        helper.setText(R.id.tv_item_title, item?.name)
        Glide.with(mContext).load(item?.icon_img).into(helper.getView(R.id.iv_item_icon))
        helper?.setText(R.id.tv_money,
                TextUtil.changeSizeByWord(1.5f, AppUtils.getMoneyWithSymbol(item?.money!!.toDouble()), item?.money.toString()))
        helper?.getView<TextView>(R.id.tv_time)!!.visibility = View.VISIBLE
        helper?.getView<TextView>(R.id.tv_delete)!!.visibility = View.VISIBLE
        helper?.setText(R.id.tv_time, item?.time)
        // The check state is restored from the item, because this view may have been recycled from
        // another row.
        helper?.getView<ImageView>(R.id.iv_check)!!.isSelected = item.is_select
        helper?.getView<LinearLayout>(R.id.ll_check)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The view's current state picks the branch: an unchecked box becomes checked and
                // reports select, a checked one reports unSelect, and item.is_select is set to
                // match.
                val isSelected = helper.getView<ImageView>(R.id.iv_check).isSelected
                helper.getView<ImageView>(R.id.iv_check).isSelected = !isSelected
                if (!isSelected) {
                    mSelectListener.select(item.money)
                    item.is_select = true
                } else {
                    mSelectListener.unSelect(item.money)
                    item.is_select = false
                }
            }


        })
        helper?.getView<TextView>(R.id.tv_delete)!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only the order id is reported; the adapter itself does not remove the row here.
                mSelectListener.delete(item.order_id)
            }
        })
    }


    fun setOnSelectListener(selectListener: OnSelectListener) {
        this.mSelectListener = selectListener
    }
}
