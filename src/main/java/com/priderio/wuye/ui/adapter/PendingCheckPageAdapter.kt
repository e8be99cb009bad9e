/*
 * Binds a pending check card: the creator avatar, name, identity tag, a tag background colour, and
 * a nested vertical list of problem description lines. The pass and no-pass buttons are registered
 * as child click ids, so their taps go to the adapter's child click listener rather than being
 * handled here. Touches on the nested list are passed on to the row's itemView.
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
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.CheckItem
import com.priderio.wuye.mvp.model.bean.Content
import com.priderio.wuye.mvp.model.bean.TagColorBean
import com.priderio.wuye.utils.DisplayManager
import com.priderio.wuye.utils.JsonUtil

open class PendingCheckPageAdapter(layoutResId: Int) : BaseQuickAdapter<CheckItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CheckItem) {
        GlideApp.with(mContext).load(item.avatar).into(helper.getView(R.id.iv_create))
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_label, item.identity_tag)
        helper.addOnClickListener(R.id.iv_no_pass, R.id.iv_pass)
        // tag_color is untyped: a String value is ignored, and any other object is round-tripped
        // through JSON into TagColorBean.
        if (item.tag_color != null && item.tag_color !is String) {
            val tBean = JsonUtil.objectFromJson(JsonUtil.jsonFromObject(item.tag_color), TagColorBean::class.java)
            val tb = GradientDrawable()
            tb.shape = GradientDrawable.RECTANGLE
            tb.cornerRadius = DisplayManager.dip2pxReturnFloat(2f)!!
            // An unparseable backgroundColor is swallowed; the drawable is still set as the label
            // background without that colour.
            try {
                tb.setColor(Color.parseColor(tBean.backgroundColor))
            } catch (e: Exception) {
            }
            helper.getView<TextView>(R.id.tv_label).background = tb
        }
        //问题描述
        if (item.content != null) {
            // A new layout manager and adapter are created on every bind, so a recycled row shows
            // only this item's lines.
            helper.getView<RecyclerView>(R.id.rv_problem_descripe).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            val problemDescripAdapter = object: BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_recycler_item_info_list_pening_check_page, item.content) {
                override fun convert(helper: BaseViewHolder, item: Content) {
                    // Each line reads "title: info".
                    helper.setText(R.id.tv_content, item.title + ": " + item.info)
                }

            }
            helper.getView<RecyclerView>(R.id.rv_problem_descripe).adapter = problemDescripAdapter
            helper.getView<RecyclerView>(R.id.rv_problem_descripe).setOnTouchListener(object :View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // The row's itemView handles the event, and its return value decides whether
                    // the RecyclerView also receives it.
                    return helper.itemView.onTouchEvent(event)
                }
            })

        }
    }

}
