/*
 * Compound search field: inflates a layout holding an input box and a search button, styles them
 * from XML attributes, and passes the entered text to a registered listener when the button is
 * tapped. The button shows when the input gains focus, and on losing focus it hides only if the
 * input is empty. The hint also serves as the toast message when a search is tried with empty
 * input.
 */
package com.priderio.wuye.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.priderio.wuye.R;

public class CustomSearchBar extends RelativeLayout {
    private Context mContext;
    private EditText mEtSearchKey;
    private TextView mTvSearch;
    private RelativeLayout mSearchTopView;
    /**
     * Must be set through setOnSearchListener before the button is tapped with non-empty input,
     * because the click handler calls it directly.
     */
    private OnSearchListener mOnSearchListener;

    //提示文字内容
    private String hint;

    public CustomSearchBar(Context context) {
        this(context, null);
    }

    public CustomSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.include_search_top_view, this, true);
        mSearchTopView = findViewById(R.id.search_top_view);
        mEtSearchKey = findViewById(R.id.et_search_key);
        mTvSearch = findViewById(R.id.tv_search);

        // Attributes are read from the CustomTitleBar styleable by index: 0 is the hint, 1 the
        // button text color, 2 the initial button visibility, 3 the background resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);

        if (ta != null) {
            // Defaults apply when an attribute is unset: theme color background, gray button text,
            // and a hidden button.
            mSearchTopView.setBackgroundResource(ta.getResourceId(3, R.color.color_theme));
            mTvSearch.setTextColor(ta.getColor(1, Color.GRAY));

            if (ta.getBoolean(2, false)) {
                mTvSearch.setVisibility(VISIBLE);
            } else {
                mTvSearch.setVisibility(GONE);
            }

            // Stays null when attribute 0 is unset, which makes the click handler fall back to its
            // generic prompt.
            hint = ta.getString(0);
            mEtSearchKey.setHint(hint);
            // Returns the TypedArray to the shared pool, so it must not be read after this.
            ta.recycle();
        }
        initView();
    }

    private void initView() {
        //搜索框焦点切换的监听
        mEtSearchKey.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTvSearchIsVisible();
                } else {
                    // Keeping the button while text remains lets a typed query still be submitted
                    // after focus moves away.
                    if (TextUtils.isEmpty(mEtSearchKey.getText())) {
                        mTvSearch.setVisibility(GONE);
                    } else {
                        setTvSearchIsVisible();
                    }
                }
            }
        });

        //搜索按钮的点击事件，并获得输入框内容在内部完成回调
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtSearchKey.getText())) {
                    // Empty input shows a toast instead of searching: the hint if one is set,
                    // otherwise a generic prompt.
                    if (TextUtils.isEmpty(hint)) {
                        ToastUtils.showLong("请输入搜索条件");
                    } else {
                        ToastUtils.showLong(hint);
                    }
                } else {
                    mOnSearchListener.search(mEtSearchKey.getText().toString());
                }
            }
        });
    }

    //显示搜索按钮
    public void setTvSearchIsVisible() {
        mTvSearch.setVisibility(VISIBLE);
    }

    //设置提示文本
    public void setSearchHint(String hint) {
        // Null or empty hints are ignored, so the earlier hint and toast message stay in place.
        if (!TextUtils.isEmpty(hint)) {
            mEtSearchKey.setHint(hint);
            this.hint = hint;
        }
    }

    public void setBackgroundColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on formats it does not know.
        mSearchTopView.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundColor(int color) {
        // The int is applied as a background resource ID, so callers pass a color or drawable
        // resource such as R.color.color_theme.
        mSearchTopView.setBackgroundResource(color);
    }

    /**
     * 提供搜索监听接口
     */
    public interface OnSearchListener {
        void search(String editContent);
    }

    //设置searchListener监听器的方法
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }
}
