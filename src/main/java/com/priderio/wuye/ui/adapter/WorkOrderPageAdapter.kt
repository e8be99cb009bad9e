/*
 * Binds each work order to a card: its time, a status label on a rounded background tinted by
 * status_color, an appoint icon for one status only, and a nested list of title/content lines. The
 * nested list gets a new adapter on every bind, and its touches go to the card's item view.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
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

open class WorkOrderPageAdapter(layoutResId: Int) :
    BaseQuickAdapter<WorkOrderBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: WorkOrderBean) {
        helper.setText(R.id.tv_time,item.time)
        helper.setText(R.id.tv_label,item.status_msg)
        // The appoint icon is shown and wired for child clicks only when status_msg is exactly
        // "未受理".
        if(item.status_msg=="未受理"){
            helper.setGone(R.id.iv_appoint,true)
            helper.addOnClickListener(R.id.iv_appoint)
        }
        else{
            helper.setGone(R.id.iv_appoint,false)
        }
        val drawable= GradientDrawable()
        drawable.shape=GradientDrawable.RECTANGLE
        drawable.cornerRadius=DisplayManager.dip2pxReturnFloat(10f)!!
        try {
            // A malformed or missing status_color makes parseColor throw; the label then keeps its
            // rounded shape with no fill.
            drawable.setColor(Color.parseColor(item!!.status_color))
        }
        catch (e:Exception){

        }

        val tv=helper.getView<TextView>(R.id.tv_label)
        tv.background=drawable

        val list=item.list
        if(list!=null){
            val recyclerview=helper.getView<RecyclerView>(R.id.recyclerview)
            recyclerview.layoutManager= LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false)

            recyclerview.adapter=object :BaseQuickAdapter<WorkOrderContent,BaseViewHolder>(R.layout.item_recycler_item_info_list_pening_check_page,list){
                override fun convert(helper: BaseViewHolder, item: WorkOrderContent) {
                    // Title "Area" and content "B2" give the row text "Area: B2".
                    helper.setText(R.id.tv_content,item.title+": "+item.content)
                }

            }
            //将列表的触摸事件交给条目本身处理
            recyclerview.setOnTouchListener(object :View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // When the item view consumes the event, the inner list's own scrolling and
                    // click handling are skipped.
                    return helper.itemView.onTouchEvent(event)
                }
            })
        }

    }
}
