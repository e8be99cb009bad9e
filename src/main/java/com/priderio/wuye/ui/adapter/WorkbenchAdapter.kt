/*
 * Binds each workbench tile's title, Glide-loaded icon and count badge.
 */
package com.priderio.wuye.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.WorkbenchItem

class WorkbenchAdapter(layoutResId: Int, data: MutableList<WorkbenchItem>) :
    BaseQuickAdapter<WorkbenchItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: WorkbenchItem?) {
        helper.setText(R.id.tv_title, item!!.title)
        // Concatenating with "" passes text; an Int alone would select the string-resource
        // overload of setText.
        helper.setText(R.id.tv_msg_num, "" + item.num)
        // The badge is hidden when num is 0; num 3 shows "3".
        helper.setGone(R.id.tv_msg_num, item.num != 0)
        GlideApp.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.iv_img))
    }
}
