/*
 * Shows the dialog_search_blue_door layout as a centred dialog. The window is sized in onStart to
 * the screen width minus 42 dp on each side, with its height wrapping the content. A click
 * listener can be stored through setOnClickListener.
 */
package com.priderio.wuye.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R

/**
 * 搜索蓝牙门禁蒙版
 */
class SearchBlueDoorDialogFragment : AbstractCustomNoTouchDialogFragment() {

    private var onClickListener: OnClickListener? = null

    companion object {

        fun create(): SearchBlueDoorDialogFragment {
            return SearchBlueDoorDialogFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog window exists; the transparent background leaves
        // only the layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(42f) * 2
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onCreateDialogView(): View {
        // No views in the layout are bound, so it is shown exactly as inflated.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_search_blue_door, null, false)
        return view
    }

    interface OnClickListener {
        fun onClickOk(content: String)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }
}
