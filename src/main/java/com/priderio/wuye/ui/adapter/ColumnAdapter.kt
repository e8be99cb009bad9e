/*
 * Binds each Column's title and an icon image. The adapter is built with no initial data, so items
 * are supplied later through the base adapter.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.Column

class ColumnAdapter(layoutResId: Int) : BaseQuickAdapter<Column, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Column?) {
        helper.setText(R.id.tv_label, item!!.title)
        //优先加载ico，为空时加载ioc；http链接替换为https
        if (!TextUtils.isEmpty(item.ico)) {
            if (item.ico!!.startsWith("http://")) {
                // The rewritten link is stored back into item.ico, so the held Column keeps the
                // https form and later binds skip the replacement.
                item.ico = item.ico!!.replace("http://", "https://")
            }

            // centerCrop scales the image to fill iv_icon, and Glide cancels any earlier request
            // on the same view when this one starts.
            GlideApp.with(mContext).load(item.ico).centerCrop().into(helper.getView<ImageView>(R.id.iv_icon))
        } else if (!TextUtils.isEmpty(item.ioc)) {
            if (item.ioc!!.startsWith("http://")) {
                item.ioc = item.ioc!!.replace("http://", "https://")
            }

            GlideApp.with(mContext).load(item.ioc).centerCrop().into(helper.getView<ImageView>(R.id.iv_icon))
        } else {
            // With neither icon, a recycled view drops the previous item's icon.
            GlideApp.with(mContext).clear(helper.getView<ImageView>(R.id.iv_icon))
        }
    }
}
