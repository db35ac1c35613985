/*
 * Extends HorizontalScrollView so other code can follow its scroll offsets. One listener, replaced
 * by each call to setOnScrollChangedListener, receives every change after the base class has
 * handled it.
 */
package com.ixvavio.ixvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports each scroll to its OnScrollChangedListener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void OnScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves as in a plain HorizontalScrollView.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.OnScrollChanged(l, t, oldl, oldt);
        }
    }
}
