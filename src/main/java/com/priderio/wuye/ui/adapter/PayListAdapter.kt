/*
 * Binds overdue payment lines with a checkbox. A tap on the check area flips the selection,
 * reports the line's money to the registered OnSelectListener, and stores the new state in
 * is_select, which the next bind restores. setOnSelectListener must be called before any tap,
 * because reading the unset lateinit listener throws.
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

class PayListAdapter(layoutResId: Int, data: MutableList<OverdueBill.PayList>) : BaseQuickAdapter<OverdueBill.PayList, BaseViewHolder>(layoutResId, data) {
    private lateinit var mSelectListener: OnSelectListener
    override fun convert(helper: BaseViewHolder, item: OverdueBill.PayList?) {
        helper.setText(R.id.tv_p_name,item?.name)
        Glide.with(mContext).load(item?.icon_img).into(helper.getView<ImageView>(R.id.iv_item_icon))
        val moneyWithSymbol = AppUtils.getMoneyWithSymbol(item!!.money)
        val s = moneyWithSymbol!!.substring(1)
        helper.setText(R.id.tv_p_price,TextUtil.changeSizeByWord(1.5f,moneyWithSymbol,s))
        helper.getView<TextView>(R.id.tv_time).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_delete).visibility = View.GONE
        helper.getView<ImageView>(R.id.iv_check).isSelected = item.is_select
        helper.getView<LinearLayout>(R.id.ll_check).setOnClickListener {
            // The current state is read from the view rather than from the item. The listener is
            // replaced on every bind, so it always refers to this row's item.
            val selected = helper.getView<ImageView>(R.id.iv_check).isSelected
            helper.getView<ImageView>(R.id.iv_check).isSelected = !selected
            if (!selected) {    //自身被选中
                mSelectListener.select(item.money)
                item.is_select = true
            } else {
                mSelectListener.unSelect(item.money)
                item.is_select = false
            }
        }

    }

    fun setOnSelectListener(selectListener: OnSelectListener){
        mSelectListener = selectListener
    }

    /**
     * select and unSelect receive the money of the line whose check was turned on or off.
     */
    interface OnSelectListener{
        fun select(price: Double?)
        fun unSelect(price: Double?)
    }
}
