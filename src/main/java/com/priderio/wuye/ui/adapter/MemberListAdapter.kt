/*
 * Lists members with their avatar, name, phone and identity tag. The tag label is painted as a
 * rounded rectangle, filled with the background colour from tag_color. Each bind builds a new
 * GradientDrawable for the label instead of changing a shared one.
 */
package com.priderio.wuye.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.mvp.model.bean.UserList
import com.priderio.wuye.utils.DisplayManager

class MemberListAdapter(layoutResId: Int, data: MutableList<UserList>) : BaseQuickAdapter<UserList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: UserList) {
        GlideApp.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_phone, "手机号:${item.phone}")
        helper.setText(R.id.tv_label, item.identity_tag)

        val tagColor = item.tag_color
        // With no tag_color, the label's background is cleared.
        if (tagColor != null) {
            val mDrawable = GradientDrawable()
            mDrawable.shape = GradientDrawable.RECTANGLE
            // The corner radius is 2dp converted to pixels.
            val corners = DisplayManager.dip2pxReturnFloat(2f)
            mDrawable.cornerRadius = corners!!
            // An invalid colour string leaves the drawable uncoloured
            try {
                mDrawable.setColor(Color.parseColor(tagColor.backgroundColor))
            } catch (e: Exception) {
            }

            val rootView = helper.getView<TextView>(R.id.tv_label)
            // The new drawable replaces whatever background the recycled label had.
            rootView.background = mDrawable
        } else {
            helper.getView<TextView>(R.id.tv_label).background = null
        }
    }
}
