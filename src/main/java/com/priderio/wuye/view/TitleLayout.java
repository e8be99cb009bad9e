/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout and binding its
 * child views. Construction inflates the layout, then looks up the views, then parses attributes.
 * The title starts as the hosting Activity's title when the context is an Activity. Callers
 * customize the bar through the getters and setters, and clicks on the back icon go to onClick,
 * which triggers the Activity's back handling.
 */
package com.priderio.wuye.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderio.wuye.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TitleLayout extends RelativeLayout implements View.OnClickListener {

    private MagicIndicator miTitle;
    private RelativeLayout mRlParent;
    private View mViewDividerLine;
    private ImageView mImageViewBack;
    private ImageView mImageViewRightIcon;
    private ImageView mImageViewRightIcon1;
    private TextView mTextViewTitle;
    private TextView mTextViewRightText;
    private TextView mTextViewLeft;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, since initView looks up children that exist only once the
        // layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.common_include_title_layout, this);
        initView();
        parseAttribute(attrs);
    }

    /**
     * 初始化view
     */
    private void initView() {
        miTitle = findViewById(R.id.miTitle);
        mImageViewBack = findViewById(R.id.common_iv_back);
        mImageViewBack.setOnClickListener(this);
        mTextViewTitle = findViewById(R.id.common_toolbar_title);
        mTextViewRightText = findViewById(R.id.common_tv_more);
        mViewDividerLine = findViewById(R.id.divider);
        mImageViewRightIcon = findViewById(R.id.common_iv_more);
        mImageViewRightIcon1 = findViewById(R.id.common_iv_more1);
        mTextViewLeft = findViewById(R.id.common_tv_left);
        mRlParent = findViewById(R.id.common_parent);
        // When the context is not an Activity the title string is null, and setTitle then leaves
        // the layout's own text untouched.
        setTitle(getActivityTitleStr());
    }

    public MagicIndicator getMiTitle() {
        return miTitle;
    }

    public RelativeLayout getmRlParent() {
        return mRlParent;
    }

    /**
     * 解析属性值
     *
     * @param attrs
     */
    private void parseAttribute(AttributeSet attrs) {

    }

    public TextView getTextViewTitle() {
        return mTextViewTitle;
    }

    public ImageView getImageViewRightIcon() {
        return mImageViewRightIcon;
    }

    public ImageView getImageViewRightIcon1() {
        return mImageViewRightIcon1;
    }

    public TextView getTextViewLeft() {
        return mTextViewLeft;
    }

    public TextView getTextViewRightText() {
        return mTextViewRightText;
    }

    /**
     * Replaces only the stored reference, so later setTitle calls write into the given view while
     * the inflated title view keeps its text.
     */
    public void setTextViewTitle(TextView textViewTitle) {
        mTextViewTitle = textViewTitle;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty strings are ignored, so a blank title cannot clear existing text;
        // setRightText follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.setText(title);
        }
    }

    public ImageView getImageViewBack() {
        return mImageViewBack;
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            mTextViewRightText.setText(rightText);
        }
    }

    /**
     * 设置底部线是否可见
     *
     * @param flag
     */
    public void setBottomDividerVisible(boolean flag) {
        // Uses GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
        mViewDividerLine.setVisibility(flag ? VISIBLE : GONE);
    }


    /**
     * 获取当前Activity的标题
     */
    private String getActivityTitleStr() {
        String resultStr = null;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            resultStr = (String) activity.getTitle();
        }
        return resultStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_iv_back:
                // A context that only wraps an Activity fails this check, so the click then does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.onBackPressed();
                }
        }
    }

}
