/*
 * Binds reply entries to rows with nickname, content, time and an avatar loaded by Glide. The
 * settings and delete icons are registered as child click targets for whatever listener is set on
 * the adapter.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.NewsDetail

class NewsReplyAdapter(layoutResId: Int, data: List<NewsDetail.ReplyLists>)
    : BaseQuickAdapter<NewsDetail.ReplyLists, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: NewsDetail.ReplyLists?) {
        helper.setText(R.id.tv_reply_name,item!!.nickname)
        helper.setText(R.id.tv_reply_content,item.content)
        helper.setText(R.id.tv_reply_time,item.add_time)
        if (!TextUtils.isEmpty(item.avatar)){
            if (item.avatar!!.startsWith("http://")){
                item.avatar = item.avatar!!.replace("http://","https://")
            }
        }
        Glide.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.iv_head))
        helper.addOnClickListener(R.id.iv_setting,R.id.iv_delete)
    }
}
