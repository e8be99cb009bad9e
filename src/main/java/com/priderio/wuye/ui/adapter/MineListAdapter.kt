/*
 * Lists menu catalog entries with an icon and a title. Each row's background is styled by its
 * position after the base bind has filled the row.
 */
package com.priderio.wuye.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.Catalog

class MineListAdapter(layoutResId: Int, data: MutableList<Catalog>) : BaseQuickAdapter<Catalog, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Catalog) {
        GlideApp.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_num, item.title)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only the first row gets the rounded top background
        if (position == 0) {
            holder.getView<LinearLayout>(R.id.ll_item)
                    .setBackgroundResource(R.drawable.bg_card_white_top)
        } else {
            holder.getView<LinearLayout>(R.id.ll_item)
                    .setBackgroundColor(mContext.resources.getColor(R.color.white))
        }
    }
}
