/*
 * Linear layout that claims every touch event reaching its own onTouchEvent, so those events are
 * not handed on to parent views; interception of children's events is unchanged.
 */
package com.priderio.wuye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs, for example for click listeners, but its result is
        // replaced by true.
        super.onTouchEvent(event);
        //使滑动事件没有被下一个控件监听
        return true;
    }
}
