/*
 * Builds a full-screen, focusable popup from the time-picker layout, sets its title and makes the
 * cancel button dismiss it. This class wires nothing else in the layout, so it never reads or
 * reports a selected time.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.priderio.wuye.R

class TimePickerPopup(context: Context) : PopupWindow() {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.pickerview_time_pick, null)

        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        view.findViewById<TextView>(R.id.tvTitle).text = "选择时间"


        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Being focusable lets the popup window take key and touch input while it is shown.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))  //设置背景颜色


        //点击返回按钮关闭popWindow
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

    }
}
