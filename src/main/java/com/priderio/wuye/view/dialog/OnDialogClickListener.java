/*
 * Callback pair the dialogs invoke for their confirm and cancel actions.
 */
package com.priderio.wuye.view.dialog;

public interface OnDialogClickListener {
    void onOk();
    void onCancel();
}
