// Stand-in for the StatusLayoutManager library (not served): shows a loading, empty, error or
// custom layout in the place of the content view inside its parent, and puts the content view
// back with showSuccessLayout. Clicks on the configured empty / error view ids go to the listener.
package me.bakumon.statuslayoutmanager.library;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class StatusLayoutManager {
    private final View contentLayout;
    private final int loadingLayoutId;
    private final int emptyLayoutId;
    private final int errorLayoutId;
    private final int emptyClickViewId;
    private final int errorClickViewId;
    private final OnStatusChildClickListener listener;

    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private final SparseArray<View> customLayouts = new SparseArray<>();

    private ViewGroup parent;
    private ViewGroup.LayoutParams contentParams;
    private int contentIndex;
    private View currentLayout;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        loadingLayoutId = builder.loadingLayoutId;
        emptyLayoutId = builder.emptyLayoutId;
        errorLayoutId = builder.errorLayoutId;
        emptyClickViewId = builder.emptyClickViewId;
        errorClickViewId = builder.errorClickViewId;
        listener = builder.listener;
    }

    public void showLoadingLayout() {
        if (loadingLayout == null) {
            loadingLayout = inflate(loadingLayoutId);
        }
        show(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = inflate(emptyLayoutId);
            // A click view id of 0 wires no listener in this stub, whereas the library falls back
            // to the retry button of its built-in empty and error layouts.
            View clickView = emptyClickViewId == 0 ? null : emptyLayout.findViewById(emptyClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEmptyChildClick(v);
                        }
                    }
                });
            }
        }
        show(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = inflate(errorLayoutId);
            View clickView = errorClickViewId == 0 ? null : errorLayout.findViewById(errorClickViewId);
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onErrorChildClick(v);
                        }
                    }
                });
            }
        }
        show(errorLayout);
    }

    /**
     * This stub takes no click view ids, unlike the library's showCustomLayout, so
     * onCustomerChildClick is never called.
     */
    public View showCustomLayout(int customLayoutId) {
        View layout = customLayouts.get(customLayoutId);
        if (layout == null) {
            layout = inflate(customLayoutId);
            customLayouts.put(customLayoutId, layout);
        }
        show(layout);
        return layout;
    }

    public void showSuccessLayout() {
        show(contentLayout);
    }

    private View inflate(int layoutId) {
        // An unset layout id gives an empty frame in this stub, whereas the library falls back to
        // its own default loading, empty and error layouts.
        if (layoutId == 0) {
            return new FrameLayout(contentLayout.getContext());
        }
        return LayoutInflater.from(contentLayout.getContext()).inflate(layoutId, null);
    }

    /** Puts the view where the content view sits in its parent, in place of the one shown now. */
    private void show(View view) {
        if (parent == null) {
            ViewParent contentParent = contentLayout.getParent();
            if (!(contentParent instanceof ViewGroup)) {
                return;
            }
            parent = (ViewGroup) contentParent;
            contentParams = contentLayout.getLayoutParams();
            contentIndex = parent.indexOfChild(contentLayout);
            currentLayout = contentLayout;
        }
        if (currentLayout == view) {
            return;
        }
        int index = parent.indexOfChild(currentLayout);
        if (index < 0) {
            index = Math.min(contentIndex, parent.getChildCount());
        } else {
            parent.removeViewAt(index);
        }
        ViewParent oldParent = view.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
        parent.addView(view, index, contentParams);
        currentLayout = view;
    }

    public static final class Builder {
        private final View contentLayout;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int emptyClickViewId;
        private int errorClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setLoadingLayout(int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        public Builder setEmptyLayout(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public Builder setErrorLayout(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }

        public Builder setEmptyClickViewID(int emptyClickViewId) {
            this.emptyClickViewId = emptyClickViewId;
            return this;
        }

        public Builder setErrorClickViewID(int errorClickViewId) {
            this.errorClickViewId = errorClickViewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
