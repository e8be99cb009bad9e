/*
 * Shows a full-screen category picker for CateData rows. A row tap marks that row and records its
 * id and name. Confirm sends the id and name to OnClickListener.select, and reset calls
 * OnClickListener.reset; both then dismiss. Both buttons dereference the listener with !!, so
 * setOnClickListener must be called before either button is tapped, or a NullPointerException is
 * thrown.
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

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.CateData
import com.priderio.wuye.ui.adapter.MeterCateAdapter

class MeterCatePopup(context: Context, list: List<CateData>) :
    PopupWindow() {
    private var mList = ArrayList<CateData>()
    private var mAdapter = MeterCateAdapter(R.layout.item_select_meter_cate, mList)
    /**
     * mId and mName keep their initial values until a row is tapped, so confirming first sends id
     * 0 and the initial name.
     */
    private var mId = 0
    private var mOnClickListener: OnClickListener? = null

    private var mName = ""

    interface OnClickListener {
        fun reset()
        fun select(id: Int, name: String)
    }

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.meter_categorg_pop_view, null)
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val rv_content: RecyclerView = view.findViewById(R.id.cy_category)
        rv_content.adapter = mAdapter
        if (list.isNotEmpty()) {
            mList.clear()
            mList.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The popup does not take key focus, so key events such as Back go to the window
        // underneath.
        isFocusable = false
        // 设置背景透暗
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        // With clipping off, the popup window may extend past the screen edges.
        isClippingEnabled = false

        view.findViewById<View>(R.id.btn_reset).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mOnClickListener!!.reset()
                dismiss()
            }
        })

        (view.findViewById<Button>(R.id.btn_confirm).background as GradientDrawable).setColor(Color.parseColor("#2681F3"))
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mOnClickListener!!.select(mId, mName)
                dismiss()
            }
        })

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View?,
                position: Int
            ) {
                for (bean in mList) {
                    bean.isSelect = false
                }
                mList.get(position).isSelect = true
                mAdapter.notifyDataSetChanged()
                // Any exception from the conversion sets the id to 0, so a row whose cate_id
                // cannot be converted confirms as 0.
                mId = try {
                    mList.get(position).cate_id.toInt()
                } catch (e: Exception) {
                    0
                }
                // The name is taken from the same row as the id, so the two values always match
                // the last tapped row.
                mName = mList.get(position).cate_name
            }
        })
    }

    fun setOnClickListener(clickListener: OnClickListener) {
        this.mOnClickListener = clickListener
    }
}
