/*
 * Non-cancelable consent dialog that shows the app's permission notes and links to the user
 * agreement and the privacy policy. The constructor stores the context and both link addresses
 * before calling setContentView. setContentView fills every text view from string resources,
 * builds the clickable link sentence and wires the buttons. Taps on OK, on cancel or on the root
 * view are forwarded to the OnDialogClickListener. The dialog never dismisses itself, so the
 * listener decides whether to close it.
 */
package com.priderio.wuye.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priderio.wuye.R;
import com.priderio.wuye.ui.activity.WebActivity;

public class PermissionDialog extends DialogX implements android.view.View.OnClickListener {


    private TextView titleView;
    private TextView descView;
    private Button cancelBtn;
    private Button okBtn;
    private OnDialogClickListener mClickListener;
    private boolean isAutoDissmis = true;
    private Context context;
    private String registerAgreement;
    private String privacyPolicy;

    public PermissionDialog(Context context,String registerAgreement,String privacyPolicy) {
        super(context, R.style.interactiveDialog);
        // Assigned before setContentView, which reads string resources through this context.
        this.context = context;
        this.registerAgreement = registerAgreement;
        this.privacyPolicy = privacyPolicy;
        setContentView(R.layout.permission_dialog);

    }

    public boolean isAutoDissmis() {
        return isAutoDissmis;
    }

    public void setAutoDissmis(boolean isAutoDissmis) {
        this.isAutoDissmis = isAutoDissmis;
    }


    public void setContentView(int layoutId) {
        if (layoutId == 0)
            return;

        super.setContentView(layoutId);

        // A tap on the root view reaches onClick and is reported as cancel.
        findViewById(R.id.root_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText("温馨提示");

        descView = (TextView) findViewById(R.id.dialog_description);
        descView.setText(context.getResources().getString(R.string.permission_data_main));

        TextView descView2 = (TextView) findViewById(R.id.dialog_description2);
        descView2.setText(context.getResources().getString(R.string.permission_data_main2));

        TextView descView3 = (TextView) findViewById(R.id.dialog_description3);
        descView3.setText(context.getResources().getString(R.string.permission_data_main3));

        TextView descView4 = (TextView) findViewById(R.id.dialog_description4);
        descView4.setText(context.getResources().getString(R.string.permission_data_main4));

        TextView descView5 = (TextView) findViewById(R.id.dialog_description5);
        SpannableString spanString = new SpannableString("您可通过阅读完整版《用户使用协议》和《隐私政策》了解详尽的条款内容。");

        // Offsets are found by searching the sentence, so the spans follow its text; if either
        // bracketed title were missing, indexOf would return -1 and setSpan would reject the
        // range.
        int start2 = spanString.toString().indexOf("《隐私政策》");
        int start3 = spanString.toString().indexOf("《用户使用协议》");
        // Type 1 opens the privacy policy; the agreement span uses 2, which MyClickText handles in
        // its else branch.
        MyClickText myClickBtnName2 = new MyClickText(context,1);
        // 6 and 8 are the character lengths of 《隐私政策》 and 《用户使用协议》 including the brackets, so each
        // span covers exactly its title.
        spanString.setSpan(myClickBtnName2, start2, start2+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MyClickText myClickBtnName3 = new MyClickText(context,2);
        spanString.setSpan(myClickBtnName3, start3, start3+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        spanString.setSpan(colorSpan, start2, start2+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.BLUE);
        spanString.setSpan(colorSpan2, start3, start3+8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descView5.setText(spanString);
        //使链接可点击，并去掉点击高亮
        descView5.setMovementMethod(LinkMovementMethod.getInstance());
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        descView5.setHighlightColor(Color.TRANSPARENT);

        cancelBtn = (Button) findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(this);
        okBtn = (Button) findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(this);
        okBtn.setText("同意");
        okBtn.setTextColor(Color.BLUE);
        cancelBtn.setText("不同意");
        // The back key cannot close the dialog, so the user has to answer with a button.
        setCancelable(false);

    }

    public void setGravity() {
        descView.setGravity(Gravity.LEFT);
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    public void setSummary(String summary) {
        if (descView != null)
            descView.setText(summary);
    }

    public void setOkTitle(String title) {
        if (okBtn != null)
            okBtn.setText(title);
    }

    public void setCancelTitle(String title) {
        if (cancelBtn != null)
            cancelBtn.setText(title);
    }

    @Override
    public void onClick(View arg0) {
        // This handler never dismisses the dialog, so the listener must close it itself.
        if (arg0.getId() == R.id.dialog_ok) {
            if (mClickListener != null) {
                mClickListener.onOk();
            }
        } else {
            if (mClickListener != null) {
                mClickListener.onCancel();
            }
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        this.mClickListener = l;
    }

    /**
     * An inner class, so onClick can read the outer dialog's link addresses; type selects which
     * page opens.
     */
    class MyClickText extends ClickableSpan {
        private Context context;
        private int type;

        public MyClickText(Context context,int type){
            this.context = context;
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the link colour before the underline is turned off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//不要设置下划线
        }

        @Override
        public void onClick(View widget) {
            // Both branches open WebActivity with the address under actionUrl and a page title;
            // any type other than 1 shows the user agreement.
            if(type == 1){
                Intent intent = new Intent(context , WebActivity.class);
                intent.putExtra("actionUrl" , privacyPolicy);
                intent.putExtra("title" , "隐私政策");
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context , WebActivity.class);
                intent.putExtra("actionUrl" , registerAgreement);
                intent.putExtra("title" , "用户协议");
                context.startActivity(intent);
            }

        }
    }

}
