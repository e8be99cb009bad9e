package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RefundBean
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class RefundAdapter(layoutResId: Int, data: List<RefundBean>) :
    BaseQuickAdapter<RefundBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: RefundBean?) {
        // The item is assumed non-null; a null item throws here.
        helper.setText(R.id.tv_wechat_name,item!!.name)
        // Shows the symbol-prefixed amount, with the actual_money part drawn 1.5 times larger.
        helper.setText(R.id.tv_money, TextUtil.changeSizeByWord(1.5f,
                AppUtils.getMoneyWithSymbol(item.actual_money),item.actual_money)
        )
        helper.setText(R.id.tv_address,item.address)
        helper.setText(R.id.tv_add_time,item.pay_time)
        // Only when is_refund is 1 does the confirm button stay, with the pay time shown.
        // Otherwise the button is hidden and the refund time replaces the pay time.
        if(item.is_refund == 1){
            helper.setText(R.id.tv_add_time,item.pay_time)
            helper.getView<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.tv_confirm).visibility = View.GONE
            helper.setText(R.id.tv_add_time,item.refund_time)
        }
        // Clicks on confirm and delete are passed on to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_confirm)
        helper.addOnClickListener(R.id.tv_del)
    }
}
