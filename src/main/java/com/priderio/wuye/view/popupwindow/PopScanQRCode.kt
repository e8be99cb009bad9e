/*
 * Shows a full-screen dimmed popup with an image from url loaded into iv_qr_code, plus a close
 * icon that dismisses it.
 */
package com.priderio.wuye.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.priderio.wuye.R

class PopScanQRCode(context: Context, url: String) : PopupWindow() {
    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.popview_scan_qr_code, null)
        val popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val iv: ImageView = view.findViewById(R.id.iv_qr_code)
        // Glide loads the image asynchronously and ties the request to the context, so the image
        // may appear after the popup is already showing.
        Glide.with(context).load(url).into(iv)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置可触
        isFocusable = true
        // 设置背景透暗
        setBackgroundDrawable(ColorDrawable(-0x50000000))

        // Closing is tied to this icon; the popup is focusable with a background, so Back can also
        // dismiss it.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
