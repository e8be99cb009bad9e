/*
 * Shows a modal loading dialog with an animated spinner and an optional message. The instance
 * method show builds and displays a fresh dialog and records it in a static slot. The static
 * dismisss closes whichever dialog that slot holds, so callers pair show with dismisss without
 * keeping a reference. The spinner animation starts when the window gains focus, and setLitileType
 * or setMessage adjust the message area after creation.
 */
package com.priderio.wuye.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderio.wuye.R;

public class CustomProgress extends Dialog{
		private Context context;
		/**
		 * Holds only the dialog most recently returned by show; an earlier one still on screen is
		 * no longer reachable through dismisss.
		 */
		private static CustomProgress mDialog;
		public CustomProgress(Context context){
			super(context,R.style.Custom_Progress);
			setContentView(R.layout.progress_custom);
			this.context = context;
			setCancelable(true);
		}

		/**
		 * Unlike the one-argument constructor, this sets no content view and leaves the context
		 * field null; show supplies the layout itself.
		 */
		public CustomProgress(Context context, int theme) {
			super(context, theme);
		}

		public void setLitileType(int type){
			LinearLayout mMainLayout = (LinearLayout)findViewById(R.id.li_main);

			// Type 1 gives the card background and shows the message line; any other value removes
			// the background and hides the message.
			if(type == 1){
				mMainLayout.setBackground(context.getResources().getDrawable(R.drawable.progress_custom_bg));
				findViewById(R.id.message).setVisibility(View.VISIBLE);
			}else{
				mMainLayout.setBackground(null);
				findViewById(R.id.message).setVisibility(View.GONE);
			}
		}
		
		 @Override
		    public void onWindowFocusChanged(boolean hasFocus){
		    	
		    	ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		        // The spinner view's background must be an AnimationDrawable for this cast to
		        // succeed; start does nothing if the animation is already running.
		        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		        spinner.start();
		    }

			public void setMessage(CharSequence message){
				// A null or empty message leaves the current text and its visibility unchanged.
				if(message != null && message.length() > 0){
					findViewById(R.id.message).setVisibility(View.VISIBLE);
					TextView txt = (TextView)findViewById(R.id.message);
					txt.setText(message);
					txt.invalidate();
				}
			}
			
			/**
			 * 创建并显示一个新的进度对话框
			 */
			public CustomProgress show(Context context, CharSequence message,
					boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
				CustomProgress dialog = new CustomProgress(context,R.style.Custom_Progress);
				dialog.setTitle("");
				dialog.setContentView(R.layout.progress_custom);
				if (message == null || message.length() == 0) {
					dialog.findViewById(R.id.message).setVisibility(View.GONE);
				} else {
					TextView txt = (TextView) dialog.findViewById(R.id.message);
					txt.setText(message);
				}
				// 按返回键是否取消
				dialog.setCancelable(cancelable);
				// 监听返回键处理
				dialog.setOnCancelListener(cancelListener);
				// 设置居中
				dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// 设置背景层透明度
				lp.dimAmount = 0.2f;
				dialog.getWindow().setAttributes(lp);
				dialog.show();
				// Replaces any earlier reference so that the static dismisss closes this dialog.
				mDialog = dialog;
				return dialog;
			}
		    
		    public static void dismisss(){
		    	if (mDialog != null && mDialog.isShowing()) {
		    		mDialog.dismiss();
		    	}
		    	// Cleared even when the dialog was not showing, so a second call does nothing.
		    	mDialog = null;
		    }
	}
