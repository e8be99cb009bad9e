/*
 * Confirm or cancel dialog with a title, a summary and two buttons, themed by a fixed style and
 * built from a fixed layout in its constructor. The text setters take effect only once the
 * layout's views are bound. A click on the root view, OK or cancel notifies the optional listener
 * and then dismisses the dialog.
 */
package com.priderio.wuye.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priderio.wuye.R;
import com.priderio.wuye.view.dialog.OnDialogClickListener;

public class InteractiveDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener mClickListener;

    private TextView titleView;
    private TextView descView;
    private Button cancelBtn;
    private Button okBtn;

    public InteractiveDialog(Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.dialog);
    }

    public void setGravity(){
        // Needs descView to be bound, which the constructor's setContentView call ensures.
        descView.setGravity(Gravity.LEFT);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero resource ID is ignored, leaving the views unbound so the text setters do nothing.
        if (layoutResID == 0)
            return;

        super.setContentView(layoutResID);
        // The layout must contain every one of these IDs; a tap on the root view counts as cancel.
        View rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);
        titleView = findViewById(R.id.dialog_title);
        descView = findViewById(R.id.dialog_summary);
        cancelBtn = findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(this);
        okBtn = findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSummary(String summary) {
        if (descView != null) {
            descView.setText(summary);
        }
    }

    public void setOkTitle(String okTitle) {
        if (okBtn != null) {
            okBtn.setText(okTitle);
        }
    }

    public void setCancelTitle(String cancelTitle) {
        if (cancelBtn != null) {
            cancelBtn.setText(cancelTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the OK button, including the root view, reports cancel.
        if (v.getId() == R.id.dialog_ok) {
            if (mClickListener != null) {
                mClickListener.onOk();
            }
        } else {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
        }

        // Runs after every click, whether or not a listener is set.
        dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mClickListener = listener;
    }


}
