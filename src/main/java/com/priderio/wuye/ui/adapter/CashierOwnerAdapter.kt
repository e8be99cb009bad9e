/*
 * A ListView adapter that shows owner search results, each with name, phone, property number and
 * address, using the view-holder pattern. setData and clearData replace or empty the list and
 * redraw. It holds the ArrayList it is given, not a copy, so these calls also change the caller's
 * list.
 */
package com.priderio.wuye.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.CashierSearch

class CashierOwnerAdapter(context: Context, ownerList: ArrayList<CashierSearch.Owner>) : BaseAdapter() {
    private var mOwnerList = ownerList
    private var mContext = context

    override fun getCount(): Int {
        return mOwnerList.size
    }

    override fun getItem(position: Int): Any {
        return mOwnerList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A new row is inflated, its four TextViews are looked up once, and the holder is stored in
     * the tag. A recycled convertView reuses that holder, so its tag must always be a ViewHolder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_owner, parent, false)
            holder = ViewHolder()
            holder.name = view.findViewById(R.id.tv_name)
            holder.phone = view.findViewById(R.id.tv_phone)
            holder.propertyNum = view.findViewById(R.id.tv_property_num)
            holder.address = view.findViewById(R.id.tv_address)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.name.text = mOwnerList[position].name
        holder.phone.text = mOwnerList[position].phone
        holder.propertyNum.text = mOwnerList[position].usernum
        holder.address.text = mOwnerList[position].address

        return view
    }

    /**
     * Clears first and then copies the given list in; notifyDataSetChanged makes the ListView call
     * getCount and getView again.
     */
    fun setData(list: ArrayList<CashierSearch.Owner>) {
        mOwnerList.clear()
        mOwnerList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        mOwnerList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder {
        lateinit var name: TextView
        lateinit var phone: TextView
        lateinit var propertyNum: TextView
        lateinit var address: TextView
    }
}
