/*
 * Shows a bottom panel that lists payment-period options in a RecyclerView and sends the chosen
 * one back to the AddPayActivity that hosts it. The constructor copies the given list into mList,
 * which the adapter shares, and then wires up item taps, confirm, cancel and taps outside the
 * panel. An item tap stores its position in mIndex, marks only that row as selected and builds its
 * label into mPreferentialValue, and confirm later passes both values to the activity.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.ui.activity.AddPayActivity
import com.priderio.wuye.ui.adapter.PreferentialAdapter

class PreferentialPopup(context : Context, list: MutableList<Preferential.Property>) : PopupWindow() {

    private var mList = arrayListOf<Preferential.Property>()
    /**
     * The adapter holds this same list instance, so the later clear, addAll and
     * notifyDataSetChanged calls are what refresh the rows.
     */
    private var mAdapter = PreferentialAdapter(R.layout.item_preferential, mList)
    private var mIndex = 0
    private var mPreferentialValue = ""

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.pick_gridview, null)

        val popup = PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        val rvContent = view.findViewById<RecyclerView>(R.id.rv_content)
        rvContent.adapter = mAdapter
        // If the list is empty, mList stays empty and no rows are shown.
        if (!list.isNullOrEmpty()){
            mList.clear()
            mList.addAll(list)
            mAdapter.notifyDataSetChanged()
        }


        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))  //设置背景颜色
        //设置点击触控
        view.setOnTouchListener(object : View.OnTouchListener {
            // Returns true for every event, so all touches on the backdrop are consumed; an
            // ACTION_UP whose y lies above the top of ll_content counts as a tap outside the panel
            // and dismisses it.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val height = view.findViewById<View>(R.id.ll_content).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                return true
            }
        })
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvTitle).text = "选择缴费周期"
        // Confirm casts the context to AddPayActivity, so the popup must be created with that
        // activity as its context; if no row was tapped first, it passes the initial empty label
        // and index 0.
        view.findViewById<Button>(R.id.btn_sure).setOnClickListener {
            (context as AddPayActivity).selectPreferential(mPreferentialValue,mIndex)
            dismiss()
        }

        mAdapter.setOnItemClickListener { adapter, v, position ->
            val property = mList[position]
            val contentBuffer = StringBuffer()
            contentBuffer.append(property.property_month_num)
            contentBuffer.append("个月")
            // Example: property_month_num 12, diy_type 0 and presented 2 give "12个月(送2个月)"; any
            // other diy_type, or zero presented months, appends diy_content directly after "12个月".
            if (property.diy_type == 0 && property.presented_property_month_num > 0){
                contentBuffer.append("(").append("送").append(property.presented_property_month_num).append("个月").append(")")
            }else{
                contentBuffer.append(property.diy_content)
            }
            mIndex = position
            // Every flag is cleared before the tapped row is flagged, so exactly one row is
            // selected.
            mList.forEach {
                it.isSelect = false
            }
            mList[position].isSelect = true
            mAdapter.notifyDataSetChanged()
            mPreferentialValue = contentBuffer.toString()
        }
    }

}
