/*
 * Binds each work order into a card with its report time, a status label on a rounded colored
 * badge, and a nested vertical list of title/content lines. The status text picks the accept icon:
 * "未接任务" shows a clickable accept button, "未处理" shows a to-deal icon that cannot be clicked, and
 * any other status hides it. The nested list gets a new adapter on each bind, built from
 * item.list.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.mvp.model.bean.WorkOrderContent
import com.priderio.wuye.utils.DisplayManager

open class WorkOrderDealPageAdapter(layoutId: Int) : BaseQuickAdapter<WorkOrderBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: WorkOrderBean) {
        helper?.setText(R.id.tv_report_time, item.time)
            ?.setText(R.id.tv_label, item.status_msg)
        if (item.status_msg == "未接任务") {
            // setGone with true makes the view visible; its click reaches the outer adapter's
            // item-child click listener.
            helper?.setGone(R.id.iv_accept, true)
                ?.setImageResource(R.id.iv_accept, R.mipmap.ic_accept_task)
                ?.addOnClickListener(R.id.iv_accept)
        } else if (item.status_msg == "未处理") {
            helper?.setGone(R.id.iv_accept, true)
                ?.setImageResource(R.id.iv_accept, R.mipmap.ic_to_deal)
            // A recycled "未接任务" card's click target is taken off again.
            val acceptView = helper.getView<View>(R.id.iv_accept)
            acceptView.setOnClickListener(null)
            acceptView.isClickable = false
        } else {
            helper?.setGone(R.id.iv_accept, false)
        }
        // A new drawable on each bind keeps every badge's color separate; corners are 10dp, and
        // when status_color does not parse the badge keeps no set color.
        val drawable = GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.cornerRadius = DisplayManager.dip2pxReturnFloat(10F)!!
            try {
                it.setColor(Color.parseColor(item.status_color))
            } catch (e: Exception) {
            }
        }
        helper.getView<TextView>(R.id.tv_label).also {
            it.background = drawable
        }

        val data = item.list
        // When list is null the nested RecyclerView is left empty, dropping any adapter a recycled
        // card gave it.
        helper.getView<RecyclerView>(R.id.rv_list).adapter = null
        if (data != null) {
            helper.getView<RecyclerView>(R.id.rv_list).also {
                // The nested list scrolls vertically, one line per WorkOrderContent.
                it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                it.adapter = object :BaseQuickAdapter<WorkOrderContent,BaseViewHolder>(R.layout.item_recycler_item_info_list_pening_check_page,data){
                    override fun convert(helper: BaseViewHolder, item: WorkOrderContent) {
                        // Each line joins title and content, e.g. title "A" and content "B" give
                        // "A: B".
                        helper.setText(R.id.tv_content,(item.title+": "+item.content))
                    }
                }

                // 将子列表的触摸事件交给整个条目处理
                it.setOnTouchListener { v, event ->
                    helper.itemView.onTouchEvent(event)
                }
            }
        }

    }
}
