/*
 * Binds each CashierBill into a row with its id, payment method, owner name, phone, address, pay
 * time and remark. The money amount is formatted with its digits enlarged, and the order_status
 * view is shown only when the status is 2.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.CashierBill
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil

class CashierBillAdapter(layoutResId: Int, data: List<CashierBill>) : BaseQuickAdapter<CashierBill, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CashierBill?) {
        helper.setText(R.id.tv_cb_no,item!!.cashier_id.toString())
        helper.setText(R.id.tv_cb_pay_way, "支付方式：${item.pay_name}")
        helper.setText(R.id.tv_cb_owner_name, "业主姓名：${item.name}")
        helper.setText(R.id.tv_cb_phone, "联系方式：${item.phone}")
        helper.setText(R.id.tv_cb_address, "地　　址：${item.address}")
        // A pay_time of "0" is shown as the label with no time after it.
        if (item.pay_time == "0") {
            helper.setText(R.id.tv_cb_pay_time, "支付时间：")
        } else
            helper.setText(R.id.tv_cb_pay_time, "支付时间：${item.pay_time}")
        helper.setText(R.id.tv_cb_remark, "备　　注：${item.remarks}")

        //金额数字放大1.5倍，货币符号保持原大小
        AppUtils.getMoneyWithSymbol(item.money)!!.let {
            // The result of getMoneyWithSymbol is forced non-null with !!, and substring(1) takes
            // everything after its first character as the part to enlarge.
            helper.setText(R.id.tv_cb_price, TextUtil.changeSizeByWord(1.5f, it, it.substring(1)))
        }

        helper.setGone(R.id.order_status, item.order_status == 2)


    }

}
