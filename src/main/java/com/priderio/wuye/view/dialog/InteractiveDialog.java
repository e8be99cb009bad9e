/*
 * Generic confirm dialog whose layout depends on a TYPE: plain, line, a variant with caller-added
 * buttons, or a download progress view. The constructor stores the type and then calls the
 * overridden setContentView, which uses that type to decide which views to look up and wire.
 * Clicks from the buttons or the root view go to one OnDialogClickListener. The dialog then
 * dismisses itself unless auto-dismiss is off.
 */
package com.priderio.wuye.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priderio.wuye.R;

public class InteractiveDialog extends Dialog implements android.view.View.OnClickListener{


	private TextView titleView;
	private TextView descView;
	private Button cancelBtn;
	private Button okBtn;
	private OnDialogClickListener mClickListener;
	private boolean isAutoDissmis = true;
	private TextView mProgress;
	private ProgressBar mProgressBar;
	public TYPE mType;
	public LinearLayout mBtnParent;

	public InteractiveDialog(Context context, TYPE mType) {
		super(context, R.style.interactiveDialog);
		// Must be set before the setContentView calls below, because they branch on mType.
		this.mType = mType;
		switch (mType) {
		case solid:
			setContentView(R.layout.dialog);
			break;
		case ADD_BUTTON:
			setContentView(R.layout.dialog_add_button);
			break;
		case PROGRESS:
			setContentView(R.layout.dialog_progress);
			break;
		default:
			// TYPE.line ends up here and gets the layout with a dividing line between the buttons.
			setContentView(R.layout.dialog_button_line);
			break;
		}
	}

	public boolean isAutoDissmis() {
		return isAutoDissmis;
	}

	public void setAutoDissmis(boolean isAutoDissmis) {
		this.isAutoDissmis = isAutoDissmis;
	}

	public void setProgressBar(int p,int max,int secondaryProgress) {
		mProgressBar.setProgress(p);
		// Shows p as a percentage, so p = 42 reads 正在下载42%; the dialog closes only when p equals
		// exactly 100.
		mProgress.setText("正在下载" + p + "%");
		if (p == 100) {
			this.dismiss();
		}
	}

	public void setContentView(int layoutId) {
		if (layoutId == 0)
			return;
		super.setContentView(layoutId);

		findViewById(R.id.root_view).setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.dialog_title);
		// The progress layout has a percentage label instead of a description, so descView stays
		// null for PROGRESS and setSummary then does nothing.
		if(mType != TYPE.PROGRESS)
			descView=(TextView) findViewById(R.id.dialog_description);
		else
			mProgress = (TextView)findViewById(R.id.tv_progress);
		// ADD_BUTTON layouts have no stock buttons, so okBtn and cancelBtn stay null and callers
		// add their own into mBtnParent.
		if(mType != TYPE.ADD_BUTTON){
			cancelBtn=(Button) findViewById(R.id.dialog_cancel);
			cancelBtn.setOnClickListener(this);
			okBtn=(Button) findViewById(R.id.dialog_ok);
			okBtn.setOnClickListener(this);
			cancelBtn.setText("取消");
			if(mType == TYPE.PROGRESS){
				okBtn.setVisibility(View.GONE);
				mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
				mProgressBar.setVisibility(View.VISIBLE);
				cancelBtn.setText("取消下载");
				
			}else {
				okBtn.setText("确定");
				
			}
		}
		
		mBtnParent = (LinearLayout)findViewById(R.id.ll_btns);
	}

	public void setGravity()
	{
		descView.setGravity(Gravity.LEFT);
	}

	public void setTitle(String title) {
		if(titleView != null)
			titleView.setText(title);
	}

	public void setSummary(String summary) {
		if(descView!=null)
			descView.setText(summary);
	}

	public void setOkTitle(String title) {
		if(okBtn!=null)
			okBtn.setText(title);
	}

	public void setCancelTitle(String title) {
		if(cancelBtn!=null)
			cancelBtn.setText(title);
	}

	@Override
	public void onClick(View arg0) {
		// Any view other than the OK button counts as cancel, including the cancel button and the
		// root view.
		if(arg0.getId() == R.id.dialog_ok){
			if(mClickListener != null){
				mClickListener.onOk();
			}
		}else {
			if(mClickListener != null){
				mClickListener.onCancel();
			}			
		}

		// Dismissal runs after the callback, so a listener that turns auto-dismiss off during the
		// click keeps the dialog open.
		if(isAutoDissmis)
			this.dismiss();
	}

	public void setOnDialogClickListener(OnDialogClickListener l){
		this.mClickListener = l;
	}

	public static enum TYPE
	{
		line,solid,ADD_BUTTON,PROGRESS
	}

	/**
	 * 按钮所在的父布局
	 */
	public LinearLayout getBtnParent() {
		return mBtnParent;
	}

	public void setBtnParent(LinearLayout mBtpnParent) {
		this.mBtnParent = mBtpnParent;
	}

	public void showOkBtn(){
		okBtn.setVisibility(View.VISIBLE);
	}

	public void setDescViewGravity(int gravity){
		descView.setGravity(gravity);
	}
	
}
