/*
 * Shows a full-screen tag cloud of category names that allows one selected tag at a time. A tag
 * tap updates mId, mName and mPosition and re-flags the tag views. Confirm passes mId and mName to
 * the registered OnClickListener, reset calls its reset, and both buttons then dismiss the popup.
 * setOnClickListener must be called before either button is tapped, because both calls use !!.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.CateData
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class QRRecordCatePopup(context: Context, list: MutableList<CateData>) : PopupWindow() {

    private var mOnClickListener: OnClickListener? = null
    private var mList = arrayListOf<CateData>()
    private var mId = 0
    private var mName = ""
    private var mPosition = 0

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.pop_view_qr_record, null)

        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        if (!list.isNullOrEmpty()) {
            mList.clear()
            mList.addAll(list)
        }

        // datas keeps the same order as list, so a tag's position indexes straight into list to
        // get its cate_id and cate_name.
        val datas: ArrayList<String> = ArrayList()
        list.forEach {
            datas.add(it.cate_name)
        }

        val flowLayout = view.findViewById<TagFlowLayout>(R.id.id_flowlayout)

        flowLayout.adapter = object : TagAdapter<String>(datas) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
                val tv = inflater.inflate(R.layout.tv, flowLayout, false) as TextView
                tv.text = t
                // Only the tag at position 0 starts out selected, which matches the initial
                // mPosition of 0.
                if (position == 0) {
                    tv.isSelected = true
                }
                return tv
            }
        }

        // Marks the child at mPosition, which is 0 at this point, as selected.
        val sTitle = flowLayout.getChildAt(mPosition)
        sTitle?.isSelected = true


        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))  //设置背景颜色
        //设置点击触控

        flowLayout!!.setOnTagClickListener { view, position, parent ->
            var id = 0
            try {
                // If this conversion throws, id stays 0 and is still stored together with the
                // tag's name.
                id = list[position].cate_id.toInt()
            } catch (e: Exception) {

            }

            mId = id
            mName = list[position].cate_name

            // Sets isSelected to true on the tapped child and to false on all the others, which
            // gives single selection; returning true marks the click as handled.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                child.isSelected = i == position
            }
            mPosition = position
            true
        }

        view.findViewById<Button>(R.id.btn_reset).setOnClickListener {
            mOnClickListener!!.reset()
            dismiss()
        }

        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        // The cast requires the button's background to be a GradientDrawable; setColor replaces
        // its fill colour at runtime.
        val gradientDrawable: GradientDrawable = btnConfirm.background as GradientDrawable
        gradientDrawable.setColor(Color.parseColor("#2681F3"))

        // If no tag was tapped, select receives the initial values, id 0 and an empty name.
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            mOnClickListener!!.select(mId, mName)
            dismiss()
        }
    }

    interface OnClickListener {
        fun reset()
        fun select(id: Int, name: String)
    }

    fun setOnClickListener(clickListener: OnClickListener) {
        mOnClickListener = clickListener
    }

}
