/*
 * Scroll view whose package-private flag PullToRefreshLayout reads to allow load-more; it stays
 * false until setCanpullUP(true).
 */
package com.quarero.girlknow.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView {
    boolean mCanPullUp;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanpullUP(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }
}
