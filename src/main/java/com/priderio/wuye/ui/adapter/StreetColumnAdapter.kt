/*
 * Binds column entries as a title plus an icon that Glide loads into iv_icon. An http icon address
 * is changed to https before loading, and the change is saved in the bean.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.StreetHomeBean

/**
 * 显示栏目列表
 */
class StreetColumnAdapter(layoutResId: Int) : BaseQuickAdapter<StreetHomeBean.ColumnListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: StreetHomeBean.ColumnListBean?) {

        helper.setText(R.id.tv_content, item!!.title)
        // 加载icon
        if (!item.ioc.isNullOrEmpty()) {
            // 处理https
            if (!TextUtils.isEmpty(item.ioc) && item.ioc!!.startsWith("http://")) {
                // The https form is written back into the bean, so later binds of the same item
                // find no http prefix and skip the rewrite.
                item.ioc = item.ioc!!.replace("http://", "https://")
            }
            // When ioc is empty, the else branch loads null, which clears the previous icon from a recycled view.
            GlideApp.with(mContext).load(item.ioc)
                    .into(helper.getView<ImageView>(R.id.iv_icon))
        } else {// 处理https
            if (!TextUtils.isEmpty(item.ioc) && item.ioc!!.startsWith("http://")) {
                item.ioc = item.ioc!!.replace("http://", "https://")
            }
            // Both branches end in the same load call, so every row passes through Glide for
            // iv_icon, whether or not the item has an icon address.
            GlideApp.with(mContext).load(item.ioc)
                    .into(helper.getView<ImageView>(R.id.iv_icon))
        }

    }
}
