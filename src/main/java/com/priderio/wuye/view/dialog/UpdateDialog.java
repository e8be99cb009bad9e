/*
 * Update prompt that shows the current and the new version and a changelog list. The cancel button
 * is hidden, so the user can only choose to update. Every constructor stores its arguments first
 * and then runs init, which builds the whole view from those fields, so values set after
 * construction are not shown. Button taps report to an OnDialogClickListener, and the update
 * button leaves the dialog open for the listener to handle.
 */
package com.priderio.wuye.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.priderio.wuye.R;
import com.priderio.wuye.common.Constants;
import com.priderio.wuye.ui.adapter.UpdateAdapter;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	private OnDialogClickListener mClickListener;
    private boolean mIsLoading = false;

    private Context mContext;

    private String mNewVersion;
    private String mLog;


    /**
     * mLog is null on this path, so the changelog list is left empty; only the version-and-log
     * constructor fills it in.
     */
    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.mContext = context;
        //初始化界面
        init();
    }

    public UpdateDialog(@NonNull Context context, String newVersion, String log) {
        // Uses the platform default dialog theme, unlike the constructor that takes a theme id.
        super(context);

        // Set before init, which reads both fields to build the version line and the changelog.
        mLog = log;
        mNewVersion = newVersion;
        this.mContext = context;
        //初始化界面
        init();
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.mContext = context;
        //初始化界面
        init();
    }


    RelativeLayout mDialogBack;
    TextView tvCode;
    ListView mListview;
    Button mBtnUpdate;
    Button mBtnCancel;

    private void init() {
        setContentView(R.layout.dialog_update);

        mDialogBack = (RelativeLayout) this.findViewById(R.id.root_view);

        tvCode = (TextView) this.findViewById(R.id.tv_code);

        mListview = (ListView) this.findViewById(R.id.listview);

        mBtnUpdate = this.findViewById(R.id.btn_update);
        mBtnCancel = this.findViewById(R.id.btn_cancel);


        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        //设置宽高
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDialogBack.getLayoutParams();
        // Sizes the card to 80% of screen width and 60% of screen height, for example 864 by 1152
        // pixels on a 1080 by 1920 screen.
        lp.width = (int)(ScreenUtils.getScreenWidth() *0.8);
        lp.height = (int)(ScreenUtils.getScreenHeight()*0.6);
        mDialogBack.setLayoutParams(lp);


        //当前版本号
        String version =  "当前版本" + Constants.getAppVersion() + "，可升级至版本\n" + mNewVersion;
        tvCode.setText(version);

        //更新日志
        UpdateAdapter adapter = new UpdateAdapter(mContext);
        // Entries are separated by an HTML break followed by CRLF, so two entries joined by that
        // separator yield two rows; a null log gives an empty list.
        adapter.setList(mLog == null ? new String[0] : mLog.split("<br />\r\n"));
        mListview.setAdapter(adapter);

        // A transparent selector removes the highlight on pressed rows.
        mListview.setSelector(new ColorDrawable(0));

        setCanceledOnTouchOutside(false);

        //不可手动取消
        mBtnCancel.setVisibility(View.GONE);
        // With the cancel button gone and outside touches ignored, back-key cancellation is
        // disabled too, so the dialog stays until a listener closes it.
        this.setCancelable(false);

        //按键
        RelativeLayout.LayoutParams lpBtn = (RelativeLayout.LayoutParams) mBtnUpdate.getLayoutParams();
        // Pins the update button to the bottom of its RelativeLayout parent.
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                mBtnCancel.setText("稍后再说");
                // Dismisses before notifying, so the listener sees a closed dialog.
                this.dismiss();

                if(mClickListener != null){
                    mClickListener.onCancel();
                }

                break;
            case R.id.btn_update:
                mBtnUpdate.setText("现在升级");
                if(mClickListener != null){
                    // There is no dismiss here, so the dialog stays up while the listener starts
                    // the update.
                    mClickListener.onOk();
                }
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener l){
        this.mClickListener = l;
    }



}
