package com.priderio.wuye.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base for the app's custom dialogs: the subclass supplies the content view through
 * onCreateDialogView, and the dialog has no title bar and does not close on a touch outside it.
 * The back key still closes it.
 */
abstract class AbstractCustomNoTouchDialogFragment : DialogFragment() {

    abstract fun onCreateDialogView(): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return onCreateDialogView()
    }
}
