/*
 * Feeds an AdapterView with WorkBean.Child entries, each inflated from item_with_pic_top as a
 * title with an icon that Glide loads from a URL. Views are reused through a ViewHolder kept in
 * the view's tag. setData swaps in a new list and asks the widget to redraw.
 */
package com.priderio.wuye.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.WorkBean

class WorkAdapter(
    private var mContext: Context,
    private var mList: ArrayList<WorkBean.Child>
) :
    BaseAdapter() {

    override fun getItem(position: Int) = mList[position]

    /**
     * Every row reports the same id, 0.
     */
    override fun getItemId(position: Int) = 0L

    override fun getCount() = mList.size

    /**
     * The current list object is emptied before the reference moves to the given list.
     */
    fun setData(list: ArrayList<WorkBean.Child>) {
        this.mList.clear()
        this.mList = list
        notifyDataSetChanged()
    }

    class ViewHolder {
        lateinit var title: TextView
        lateinit var icon: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_with_pic_top, parent, false)
            holder = ViewHolder()
            holder.title = view.findViewById(R.id.tv_title)
            holder.icon = view.findViewById(R.id.iv_icon)
            // Keeping the holder in the tag lets a recycled convertView skip findViewById on later
            // binds.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        holder.title.text = mList[position].title
        if (!TextUtils.isEmpty(mList[position].icon) && mList[position].icon!!.startsWith("http://")) {
            mList[position].icon = mList[position].icon!!.replace("http://", "https://")
        }
        Glide.with(mContext).load(mList[position].icon).into(holder.icon)
        return view!!
    }
}
