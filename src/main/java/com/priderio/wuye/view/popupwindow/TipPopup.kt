/*
 * Shows a full-screen, focusable message popup whose title and body text come from the constructor
 * arguments. The only control wired up is rl_close, which dismisses it; the caller decides when
 * and where to show it.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.priderio.wuye.R

class TipPopup(context: Context,title : String,content : String) : PopupWindow() {


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.popup_tips, null)

        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

        // The text is set once, at construction; showing different text needs a new instance.
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<TextView>(R.id.dialog_description).text = content




        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))  //设置背景颜色

        view.findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            dismiss()
        }



    }
}
