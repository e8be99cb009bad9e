/*
 * Shows a bottom sheet with one option and a cancel entry, and dims the host activity's window
 * while it is visible. showAtLocation writes alpha 0.5 into the window attributes before showing.
 * The dismiss listener writes alpha 1 back through the same attributes object. Tapping tv_option1
 * calls selectOption1 on the listener, if one is set, and then dismisses; tv_cancel only
 * dismisses.
 */
package com.priderio.wuye.view.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.priderio.wuye.R

class BottomBetweenPopup(
    mActivity: Activity,
    option1:String,
    option2:String?
) : PopupWindow(mActivity), View.OnClickListener {
    private val window = mActivity.window
    /**
     * The attributes are read once and shared by the dim and restore steps, and each step assigns
     * them back to the window to take effect.
     */
    private val lp = window.attributes
    private var listener: OnOptionClickListener? = null

    init {
        val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.layout_bottom_dialog, null)
        contentView.findViewById<TextView>(R.id.tv_option1).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_option1).text = option1
        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background, together with isOutsideTouchable and isFocusable, lets an outside
        // tap or the Back key dismiss the sheet.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true
        isFocusable = true
        // This runs on every dismiss path (option, cancel, outside tap or Back), so the dim is
        // always undone.
        setOnDismissListener(PopupWindow.OnDismissListener {
            lp.alpha = 1f
            window.attributes = lp
        })
        animationStyle = R.style.bottom_dialog_anim

    }

    /**
     * Only this overload dims the window; showing through another PopupWindow method skips the
     * alpha change.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        lp.alpha = 0.5f
        window.attributes = lp
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_option1 -> {
                listener?.selectOption1()
                dismiss()
            }
        }
    }

    fun setOnOptionClickListener(listener: OnOptionClickListener) {
        this.listener = listener
    }

    interface OnOptionClickListener {
        fun selectOption1()
        fun selectOption2()
    }
}
