/*
 * Binds door-open log records into rows whose three detail lines and colored status badge depend
 * on log_status. The location given to the constructor appears only on successful records.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.OpenDoorRecord

class OpenDoorRAdapter(layoutResId:Int, data: MutableList<OpenDoorRecord>, location: String) : BaseQuickAdapter<OpenDoorRecord, BaseViewHolder>(layoutResId, data) {
    private var mLocation: String = location

    override fun convert(helper: BaseViewHolder, item: OpenDoorRecord?) {
        val view = helper.getView<TextView>(R.id.tv_status)
        // mutate() gives this view its own drawable state, so setting the badge color here does
        // not recolor other rows that share the same background drawable.
        val gradientDrawable = view.getBackground().mutate() as GradientDrawable
        helper.setText(R.id.tv_time,item!!.log_time)
        helper.setText(R.id.tv_o_name,item.name)
        // Only status 1 counts as success. Every other value, including unknown ones, is shown as
        // failure, with the phone on the first line and the log time on the second.
        if (item.log_status == 1) {
            helper.setText(R.id.tv_item_one,"开门位置："+mLocation)
            helper.setText(R.id.tv_item_two,"手机号码："+item.phone)
            helper.setText(R.id.tv_item_three,"住址："+item.address)
            gradientDrawable.setColor(Color.parseColor("#22AC38"))
            helper.setText(R.id.tv_status,"成功")
        } else {
            helper.setText(R.id.tv_item_one,"手机号码："+item.phone)
            helper.setText(R.id.tv_item_two,"开门时间："+item.log_time)
            helper.setText(R.id.tv_item_three,"住址："+item.address)
            gradientDrawable.setColor(Color.parseColor("#E60012"))
            helper.setText(R.id.tv_status,"失败")
        }
    }
}
