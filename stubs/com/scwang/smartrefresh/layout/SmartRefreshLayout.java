// Stand-in for the SmartRefreshLayout 1.x library (not served): a layout around one content view
// that starts a refresh when the content is pulled down at its top and a load-more when it is
// pulled up at its bottom, showing a text line in the uncovered space until finishRefresh /
// finishLoadMore. (The served 2.0.5 kernel is built against the old android.support classes, so
// it cannot be used as a base class here.)
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lays text indicators under the content and shifts the content with setTranslationY. While the
 * finger drags, the content follows at once. On release, finishRefresh or finishLoadMore, it jumps
 * straight to its new offset or back to zero. There is no animation or delay, and the library's
 * header and footer views are not used.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = -1;

    private final int touchSlop;
    private final int triggerDistance;
    private final TextView headerView;
    private final TextView footerView;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadMoreListener listener;

    private float downY;
    private float offset;
    private int dragMode = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createIndicator(context, Gravity.TOP);
        footerView = createIndicator(context, Gravity.BOTTOM);
        // Added first, so the content (inflated after them) is drawn over them.
        addView(headerView);
        addView(footerView);
    }

    private TextView createIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(View.INVISIBLE);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return view;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            reset();
        }
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        moveContent(triggerDistance);
        headerView.setText("正在刷新...");
        headerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        moveContent(-triggerDistance);
        footerView.setText("正在加载...");
        footerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void reset() {
        dragMode = DRAG_NONE;
        offset = 0;
        // The content snaps back to zero at once. The library animates this return instead.
        moveContent(0);
        headerView.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.INVISIBLE);
    }

    // ---- content ----

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void moveContent(float y) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    /** Whether the content (or the scrolling view inside it) can still scroll in this direction. */
    private boolean canContentScroll(int direction) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        View target = findScrollingView(content);
        return (target != null ? target : content).canScrollVertically(direction);
    }

    private static View findScrollingView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- touch ----

    /** Picks the drag direction once the finger has moved past the touch slop. */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
            dragMode = DRAG_REFRESH;
        } else if (dy < -touchSlop && enableLoadMore && !canContentScroll(1)) {
            dragMode = DRAG_LOAD_MORE;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragMode != DRAG_NONE || startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE && !startDrag(ev.getY())) {
                    return true;
                }
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void drag(float y) {
        float dy = (y - downY) * DRAG_RATE;
        if (dragMode == DRAG_REFRESH) {
            offset = Math.max(0, dy);
            headerView.setText(offset >= triggerDistance ? "释放立即刷新" : "下拉可以刷新");
            headerView.setVisibility(View.VISIBLE);
        } else {
            offset = Math.min(0, dy);
            footerView.setText(-offset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
            footerView.setVisibility(View.VISIBLE);
        }
        moveContent(offset);
    }

    private void release(boolean up) {
        int mode = dragMode;
        boolean reached = up && Math.abs(offset) >= triggerDistance;
        if (reached && mode == DRAG_REFRESH) {
            startRefresh();
        } else if (reached && mode == DRAG_LOAD_MORE) {
            startLoadMore();
        } else {
            reset();
        }
    }
}
