/*
 * Builds dialogs that share one theme. The activity constructor sets the content view and whether
 * the dialog can be cancelled. initDialog then sets gravity, size in dp and animation on the
 * window attributes, and can show the dialog at once. The top-level dp2px converts those sizes to
 * pixels. show is guarded so a dialog already on screen is not shown twice.
 */
package com.priderio.wuye.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.priderio.wuye.R

/**
 * 继承Dialog,使用统一Dialog风格
 */
open class DialogX : Dialog {

    private var mActivity: Activity? = null

    /**
     * @param activity 当前的activity
     * @param layout   当前Dialog的contentView
     * @param style    当前Dialog的样式
     * @param isCancelable 是否可取消
     */
    constructor(
        activity: Activity,
        layout: View,
        style: Int = R.style.DialogTheme,
        isCancelable : Boolean = true
    ) : this(activity, style) {
        // Runs after the theme constructor has created the dialog, so the content and cancel flag
        // apply to the themed window.
        this.mActivity = activity
        this.setContentView(layout)
        this.setCancelable(isCancelable)
    }

    constructor(context: Context, themeResId: Int = R.style.DialogTheme) : super(context, themeResId)

    /**
     * 自定义Dialog样式,一个集成dialog快捷设置的方法
     *
     * @param width        宽 （该参数范围：（-1全屏，0自适应，200,自定义dp长度））
     * @param height       高 （该参数范围：（-1全屏，0自适应，200,自定义dp长度））
     * @param gravity      Dialog位置（默认居中，0为底部）
     * @param animation    Dialog进出动画（0为默认底部进出动画）
     * @param isAnimation  是否使用动画（默认使用：false不使用）
     * @param isShow       是否调用show显示，默认显示：false不显示（有的时候需要设置背景什么的延迟显示）
     */
    fun initDialog(
        width: Int,
        height: Int,
        gravity: Int = Gravity.CENTER,
        animation: Int = 0,
        isAnimation: Boolean = true,
        isShow: Boolean = true
    ) {
        val window = window
        val lp = window!!.attributes
        // A gravity of 0 means bottom; any other value is used as a Gravity flag unchanged.
        if (gravity == 0) {
            lp.gravity = Gravity.BOTTOM
        } else {
            lp.gravity = gravity
        }
        // Removing the decor padding lets the window content take the sizes set below.
        window.decorView.setPadding(0, 0, 0, 0)
        // -1 fills the parent, 0 or -2 wraps the content, and any other value is taken as dp, e.g.
        // 200 becomes 600 px at density 3.
        when (width) {
            -2, 0 -> lp.width = ViewGroup.LayoutParams.WRAP_CONTENT  //自适应
            -1 -> lp.width = ViewGroup.LayoutParams.MATCH_PARENT //全屏
            else -> lp.width = dp2px(context, width) //自定义宽度长度
        }
        when (height) {
            -2, 0 -> lp.height = ViewGroup.LayoutParams.WRAP_CONTENT   //自适应
            -1 -> lp.height = ViewGroup.LayoutParams.MATCH_PARENT //全屏
            else -> lp.height = dp2px(context, height)  //自定义高度长度
        }
        // An animation of 0 picks the bottom-in-and-out style; when isAnimation is false the
        // window animation is left as it was.
        if (isAnimation) {
            if (animation == 0) {
                lp.windowAnimations = R.style.BottomInAndOutStyle
            } else {
                lp.windowAnimations = animation
            }
        }
        window.attributes = lp
        if (isShow) {
            try {
                this.show()
            } catch (e: Exception) {
                e.printStackTrace()
                if (isShow) {
                    this.show()
                }

            }

        }
    }

    /**
     * Calls super.show only when the dialog is not already showing, so repeated show calls do
     * nothing extra.
     */
    override fun show() {
        if(!isShowing){
            super.show()
        }
    }

}

/**
 * dp转px
 */
fun dp2px(context: Context, dpValue: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, which
    // becomes 11.0 and then 11.
    return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
