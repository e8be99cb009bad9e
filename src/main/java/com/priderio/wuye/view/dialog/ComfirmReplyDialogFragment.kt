/*
 * Shows a centred reply dialog with one text field. Callers set the title, button texts, hint and
 * cancel mode through setters, then show the dialog. onCreateDialogView copies each non-empty
 * string onto the inflated layout. onClick checks the typed text, passes it to the listener and
 * dismisses. The setters only store fields, so they must be called before the view is created;
 * text set later never reaches the screen.
 */
package com.priderio.wuye.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.priderio.wuye.R
import com.priderio.wuye.showToast

/**
 * 确认框
 */
class ComfirmReplyDialogFragment : AbstractCustomNoTouchDialogFragment(), View.OnClickListener {

    /**
     * May stay null; the buttons then still check the input and dismiss, but nobody is told.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Assigned in onCreateDialogView; onClick reads the input field through it, so clicks depend
     * on the view already existing.
     */
    private lateinit var mView: View

    /**
     * An empty string keeps the layout's own text; only non-empty values overwrite it.
     */
    private var title: String = ""
    private var ok: String = ""
    private var cancel: String = ""
    private var hint: String = ""
    /**
     * When true, the cancel button also requires text and reports it through onClickCancel; when
     * false, cancel just dismisses.
     */
    private var isCancelCallback = false

    companion object {

        fun create(): ComfirmReplyDialogFragment {
            return ComfirmReplyDialogFragment()
        }
    }

    /**
     * The window is sized in onStart, once the dialog exists: screen width minus 42 dp on each
     * side, e.g. 1080 − 126 × 2 = 828 px at density 3.
     */
    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(42f) * 2
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onCreateDialogView(): View {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_reply_comfirm, null, false)
        mView.findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        mView.findViewById<TextView>(R.id.tv_comfirm).setOnClickListener(this)
        if (title.isNotEmpty()) {
            // The title view is made visible only when a title was given.
            mView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.tv_title).text = title
        }
        if (ok.isNotEmpty()) {
            mView.findViewById<TextView>(R.id.tv_comfirm).text = ok
        }
        if (cancel.isNotEmpty()) {
            mView.findViewById<TextView>(R.id.tv_close).text = cancel
        }
        if (hint.isNotEmpty()) {
            mView.findViewById<EditText>(R.id.edit_reply).hint = hint
        }
        return mView
    }

    fun setTitleText(title: String) {
        this.title = title
    }

    fun setOkText(ok: String) {
        this.ok = ok
    }

    fun setCancelText(cancel: String) {
        this.cancel = cancel
    }

    fun setInputHintText(hint: String) {
        this.hint = hint
    }

    fun setIsCancelCallback(isCancelCallback: Boolean) {
        this.isCancelCallback = isCancelCallback
    }

    interface OnClickListener {
        fun onClickOk(content: String)
        fun onClickCancel(content: String)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_close -> {
                if (isCancelCallback) {
                    val content = mView.findViewById<EditText>(R.id.edit_reply).text.toString()
                    // Empty input shows a toast and returns early, so the dialog stays open and no
                    // callback fires.
                    if (content.isEmpty()) {
                        showToast("请输入内容")
                        return
                    }
                    if (onClickListener != null) {
                        onClickListener!!.onClickCancel(content)
                    }
                }
                dismiss()
            }
            R.id.tv_comfirm -> {
                val content = mView.findViewById<EditText>(R.id.edit_reply).text.toString()
                // Same empty check as cancel; only non-empty text reaches onClickOk before
                // dismiss.
                if (content.isEmpty()) {
                    showToast("请输入内容")
                    return
                }
                if (onClickListener != null) {
                    onClickListener!!.onClickOk(content)
                }
                dismiss()
            }
            else -> {

            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }
}
