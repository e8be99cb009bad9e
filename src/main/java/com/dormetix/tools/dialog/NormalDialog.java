/*
 * Builds a two-button confirmation dialog: the Builder collects title, message, confirm label,
 * cancel visibility, cancelability and listeners, and create() inflates the layout and wires them
 * up. Callers chain the setters and then call create() and show(). Cancel always dismisses and
 * then notifies its listener, while confirm notifies first and dismisses only if a listener is set
 * and the dialog is still showing.
 */
package com.dormetix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormetix.tools.R;

public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor to apply the common_normal_dialog style.
     */
    public NormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        private String title;
        private String content;
        private String sureText;
        private OnSureClickListener onSureClickListener;
        private OnCancelClickListener onCancelClickListener;
        /**
         * 点击外部是否能取消
         */
        private boolean cancelable = false;
        /**
         * When false, create() hides both the cancel button and the divider beside it.
         */
        private boolean cancelVisable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder sureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelVisable(boolean cancelVisable) {
            this.cancelVisable = cancelVisable;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            this.onCancelClickListener = listener;
            return this;
        }

        public Builder setOnSureClickListener(OnSureClickListener listener) {
            this.onSureClickListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current fields, so one builder can
         * produce several dialogs.
         */
        public NormalDialog create() {
            NormalDialog dialog = new NormalDialog(context, R.style.common_normal_dialog);
            View decorView = View.inflate(context, R.layout.common_dialog_normal, null);
            dialog.addContentView(decorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView cancel = decorView.findViewById(R.id.common_tv_cancel);
            TextView content_tv = decorView.findViewById(R.id.common_tv_content);
            TextView title_tv = decorView.findViewById(R.id.common_tv_title);
            TextView sure = decorView.findViewById(R.id.common_tv_sure);
            View diver = decorView.findViewById(R.id.view_diver);
            title_tv.setText(nullToEmpty(title));
            content_tv.setText(nullToEmpty(content));
            // A null or empty sureText falls back to the default confirm label.
            sure.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
            cancel.setVisibility(cancelVisable ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onCancel(dialog);
                    }
                }
            });
            // The divider only separates the two buttons, so it goes with the cancel button when
            // that is hidden.
            if (cancel.getVisibility() == View.GONE) {
                diver.setVisibility(View.GONE);
            }
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no confirm listener set, tapping confirm does nothing and the dialog
                    // stays open.
                    if (onSureClickListener != null) {
                        onSureClickListener.onSure(dialog);
                        // The listener may already have dismissed the dialog, so dismiss is only
                        // called while it is still showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            // With the default of false, back presses and outside taps do not close the dialog,
            // leaving only the buttons.
            dialog.setCancelable(cancelable);
            // A null or empty message hides its view instead of showing a blank line.
            if (TextUtils.isEmpty(content)) {
                content_tv.setVisibility(View.GONE);
            }
            return dialog;
        }

    }

    public interface OnCancelClickListener {
        void onCancel(Dialog dialog);
    }

    public interface OnSureClickListener {
        void onSure(Dialog dialog);
    }

    /**
     * Passes non-null text through unchanged and turns null into an empty string before it reaches
     * setText.
     */
    public static CharSequence nullToEmpty(CharSequence string) {
        return (string == null) ? "" : string;
    }
}
