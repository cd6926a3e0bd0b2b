/*
 * Frame layout that sees each gesture before its child and turns a swipe of more than 100 px into
 * an action. A swipe up at the bottom becomes a load-more, and a swipe down at the top becomes a
 * refresh. A load-more sets a busy flag that blocks both until the listener calls loadmoreFinish,
 * which ignores its result.
 */
package com.quarero.girlknow.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private float mDownY;
    private boolean mLoading;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void loadmoreFinish(int result) {
        mLoading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null && !mLoading) {
            float pulled = ev.getY() - mDownY;
            // The first child must be a PullableScrollView or this cast throws.
            PullableScrollView child = (PullableScrollView) getChildAt(0);
            // E.g. down at y 300 and up at y 100 gives -200, a load-more when pull-up is enabled
            // and the child can't scroll further down.
            if (pulled < -100 && child.mCanPullUp && !child.canScrollVertically(1)) {
                mLoading = true;
                mListener.onLoadMore(this);
            } else if (pulled > 100 && !child.canScrollVertically(-1)) {
                mListener.onRefresh(this);
            }
        }
        // Always forwarded, so the child still scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }
}
