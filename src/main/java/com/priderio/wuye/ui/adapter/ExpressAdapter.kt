/*
 * Fills each parcel row with tracking number, recipient name and phone, then either pickup time
 * with a collected badge or time added with a pending badge; the constructor flag picks that
 * branch for every row.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.ExpressBean

class ExpressAdapter(layoutResId: Int, data: List<ExpressBean>, private var mIsCollect: Boolean) : BaseQuickAdapter<ExpressBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ExpressBean?) {
        val tv = helper.getView<TextView>(R.id.tv_status)
        //获取背景色
        val color = tv.background.mutate() as GradientDrawable

        helper.setText(R.id.tv_express_id, "快递单号：${item?.express_no}")
        helper.setText(R.id.tv_e_name, item!!.name)
        helper.setText(R.id.tv_e_phone, "手机号码: ${item.phone}")
        if (mIsCollect) {
            helper.setText(R.id.tv_collect_time, "取件时间：${item.delivery_time}")
            color.setColor(Color.parseColor("#3ADB99"))
            helper.setText(R.id.tv_status, "业主已取件")
        } else {
            helper.setText(R.id.tv_collect_time, "添加时间：${item.add_time}")
            color.setColor(Color.parseColor("#FFA200"))
            helper.setText(R.id.tv_status, "未取件")
        }
    }
}
