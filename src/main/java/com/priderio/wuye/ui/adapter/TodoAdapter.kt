/*
 * Shows home to-do entries with a count, a title and an icon loaded by Glide.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.HomeBean

class TodoAdapter(layoutResId: Int, data: List<HomeBean.TodoInfo>) : BaseQuickAdapter<HomeBean.TodoInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: HomeBean.TodoInfo?) {
        // toString passes setText a String, so it uses its CharSequence form and shows the count
        // as text.
        helper.setText(R.id.tv_count, item?.count.toString())
        helper.setText(R.id.tv_detail, item?.title)
        // An http icon address is changed to https and saved back into the bean before Glide loads
        // it.
        if(!TextUtils.isEmpty(item!!.icon_img)&&item.icon_img!!.startsWith("http://")){
            item.icon_img =item.icon_img!!.replace("http://","https://")
        }
        Glide.with(mContext).load(item.icon_img).into(helper.getView<ImageView>(R.id.iv_icon))
    }
}
