/*
 * Binds each Visitor into a list card: owner and visitor details, an owner label in a fixed blue,
 * a visitor-type label tinted from the record, and a pass state that swaps the status icon, the
 * time line and the confirm button. Delete and confirm taps are not handled here but go to the
 * adapter's item-child click listener.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Visitor

class VisitorAdapter(layoutResId: Int, data: List<Visitor>) : BaseQuickAdapter<Visitor, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Visitor?) {
        (helper?.getView<TextView>(R.id.tv_owner_label)?.background as GradientDrawable).let {
            it.setColor(Color.parseColor("#2681F3"))
        }


        helper?.setText(R.id.tv_owner_name,item?.owner_name)
                ?.setText(R.id.tv_owner_phone,item?.owner_phone)
                ?.setText(R.id.tv_v_label,item?.visitor_type)

        (helper?.getView<TextView>(R.id.tv_v_label)?.background?.mutate() as GradientDrawable).let {
            try {
                it.setColor(Color.parseColor(item?.color))
            } catch (e: RuntimeException) {
                // Keep the label's current color.
            }
        }
        helper?.setText(R.id.tv_v_name,item?.visitor_name)
                ?.setText(R.id.tv_v_phone,"手机号码：${item?.visitor_phone}")
                ?.setText(R.id.tv_v_address,"业主住址：${item?.owner_address}")

        // Passed visitors show the pass icon and pass time with confirm hidden; others show
        // confirm, the no-pass icon and the time they were added. Both branches set the same three
        // views, so a recycled card keeps nothing from its last visitor.
        if (item!!.isPass){
            helper?.getView<TextView>(R.id.tv_confirm)?.visibility = View.GONE
            helper?.setImageResource(R.id.iv_no_pass,R.mipmap.visitor_pass)
            helper?.setText(R.id.tv_add_time,"通行时间：${item.pass_time_txt}")
        }else{
            helper?.getView<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
            helper?.setImageResource(R.id.iv_no_pass,R.mipmap.visitor_no_pass)
            helper?.setText(R.id.tv_add_time,"添加时间：${item.add_time_txt}")
        }

        helper?.addOnClickListener(R.id.tv_delete)
                ?.addOnClickListener(R.id.tv_confirm)
    }
}
