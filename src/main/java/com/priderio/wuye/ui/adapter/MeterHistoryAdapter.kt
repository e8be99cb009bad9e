/*
 * Shows one meter reading record per row as labelled lines of text, with a toggle that expands or
 * collapses its details. Every field goes through getNoNullText, so a missing value appears as an
 * empty value after its label. When MyApplication.newVersionCharge is set, the first two labels
 * are renamed and the pool line is hidden. Otherwise the pool line is shown.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.DataMeter

//cate_name 记录类别 / 收费项目名称
//project_name 项目名称 / 收费标准名称
//worker_name 记录人
//add_time 记录时间
//user_name 业主姓名
//user_phone 业主联系方式
//user_address 业主房间
//unit_price 单价
//rate 倍率
//pool 公摊
//start_num 起度
//end_num 止度

class MeterHistoryAdapter(layoutId: Int, data: MutableList<DataMeter>) : BaseQuickAdapter<DataMeter, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: DataMeter) {
        helper.setText(R.id.tv_r_cate, "记录类别：${getNoNullText(item.cate_name)}")
        helper.setText(R.id.tv_p_name, "项目名称：${getNoNullText(item.project_name)}")
        helper.setText(R.id.tv_r_name, "记录人：${getNoNullText(item.worker_name)}")
        helper.setText(R.id.tv_r_time, "记录时间：${getNoNullText(item.add_time)}")
        helper.setText(R.id.tv_o_name, "业主姓名：${getNoNullText(item.user_name)}")
        helper.setText(R.id.tv_o_phone, "业主联系方式：${getNoNullText(item.user_phone)}")
        helper.setText(R.id.tv_o_room, "业主房间：${getNoNullText(item.user_address)}")
        helper.setText(R.id.tv_unit_price, "单价：${getNoNullText(item.unit_price)}")
        helper.setText(R.id.tv_rate, "倍率：${getNoNullText(item.rate)}")
        // setGone(id, false) hides the view and setGone(id, true) shows it. The two setText calls
        // that follow overwrite the labels set above.
        if (MyApplication.newVersionCharge) {
            helper.setGone(R.id.tv_unit_pool, false)
            helper.setText(R.id.tv_r_cate, "收费项目名称：${getNoNullText(item.cate_name)}")
            helper.setText(R.id.tv_p_name, "收费标准名称：${getNoNullText(item.project_name)}")
        } else {
            helper.setGone(R.id.tv_unit_pool, true)
            helper.setText(R.id.tv_unit_pool, "公摊：${getNoNullText(item.pool)}")
        }
        helper.setText(R.id.tv_start, "起度：${getNoNullText(item.start_num)}")
        helper.setText(R.id.tv_end, "止度：${getNoNullText(item.end_num)}")

        // Toggle the expanded reading details
        helper.getView<ImageView>(R.id.iv_up_down)?.setOnClickListener {
            val selected = helper.getView<ImageView>(R.id.iv_up_down)?.isSelected!!
            if (selected) {
                helper.getView<LinearLayout>(R.id.ll_check)?.visibility = View.GONE
            } else {
                helper.getView<LinearLayout>(R.id.ll_check)?.visibility = View.VISIBLE
            }
            helper.getView<ImageView>(R.id.iv_up_down)?.isSelected = !selected
            helper.getView<RelativeLayout>(R.id.rl_record)?.isSelected = !selected
        }
    }

    private fun getNoNullText(text: String?): String {
        // Null and empty text both give "", so a null unit_price prints as 单价： with nothing after
        // it.
        return when (TextUtils.isEmpty(text)) {
            true -> ""
            false -> text!!
        }
    }
}
