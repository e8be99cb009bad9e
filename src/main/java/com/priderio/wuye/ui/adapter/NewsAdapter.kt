/*
 * Binds news items to rows showing title and time, and makes each row open NewsDetailActivity. The
 * row's news_id is read from mList at the position the row was bound at.
 */
package com.priderio.wuye.ui.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.NewsBean
import com.priderio.wuye.ui.activity.NewsDetailActivity

class NewsAdapter(layoutResId: Int, data: List<NewsBean>) : BaseQuickAdapter<NewsBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The same list object passed as the adapter's data, used by the click listener to look items
     * up by position.
     */
    private var mList: List<NewsBean>

    init {
        mList = data
    }

    override fun convert(helper: BaseViewHolder, item: NewsBean?) {
        helper.setText(R.id.tv_new_title,item!!.title)
        helper.setText(R.id.tv_new_time,item.add_time)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is replaced on every bind, so a recycled row opens the item it last showed.
        holder.itemView.setOnClickListener{
            val intent = Intent(mContext,NewsDetailActivity::class.java)
            intent.putExtra("news_id",mList[position].news_id)
            mContext.startActivity(intent)
        }
    }
}
