/*
 * Shows a full-screen dimmed popup with a switch preset to isShow. Closing the popup reports the
 * switch state back only when it has changed. The close icon reads the switch and compares it with
 * isShow. If they differ, it calls replyIsShow on the context as a NewsDetailActivity, and it
 * dismisses in either case.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.appcompat.widget.SwitchCompat

import com.priderio.wuye.R
import com.priderio.wuye.ui.activity.NewsDetailActivity

class IsShowPopup(context: Context, isShow:Boolean) : PopupWindow() {
    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.popview_is_show, null)
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置可触
        isFocusable = true
        // 设置背景透暗
        setBackgroundDrawable(ColorDrawable(-0x50000000))

        val sw = view.findViewById<SwitchCompat>(R.id.sw).apply {
            this.isChecked = isShow
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            private var status = false
            override fun onClick(v: View?) {
                status = sw.isChecked
                // For example, if the popup opens with true and the switch is turned off,
                // replyIsShow(false) is called; if the switch is left as it was, no call is made.
                // When a change is reported, the context must be a NewsDetailActivity, or the cast
                // throws.
                if (status != isShow) {
                    (context as NewsDetailActivity).replyIsShow(status)
                }
                dismiss()
            }
        })
    }
}
