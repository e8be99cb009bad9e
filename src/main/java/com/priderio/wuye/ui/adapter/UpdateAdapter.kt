/*
 * setList replaces the whole array and refreshes the list at once. getView reuses convertView
 * whenever the ListView offers one, so rows are inflated only while the list fills and then only
 * get new text.
 */
package com.priderio.wuye.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.priderio.wuye.R

/**
 * Lists the lines of the update log in the update dialog, one TextView per line.
 */
class UpdateAdapter(private val mContext: Context) : BaseAdapter() {

    private var mList: Array<String> = arrayOf()

    fun setList(list: Array<String>) {
        mList = list
        notifyDataSetChanged()
    }

    override fun getCount() = mList.size

    override fun getItem(position: Int) = mList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The text is rewritten on every call, so a recycled row never keeps an old line.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.item_update_log, parent, false)
        view.findViewById<TextView>(R.id.tv_update_log)!!.text = mList[position]
        return view
    }
}
