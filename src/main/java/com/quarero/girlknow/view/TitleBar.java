/*
 * Toolbar with helper setters: a title from a resource or string, a navigation icon with its click
 * handler that defaults to the back drawable, and extra icons at the end.
 */
package com.quarero.girlknow.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.quarero.girlknow.R;

public class TitleBar extends Toolbar {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleTextView(int resId) {
        setTitle(resId);
    }

    public void setTitleTextView(String title) {
        setTitle(title);
    }

    public void setLeftImageView(OnClickListener listener) {
        setLeftImageView(R.drawable.back, listener);
    }

    public void setLeftImageView(int resId, OnClickListener listener) {
        setNavigationIcon(resId);
        setNavigationOnClickListener(listener);
    }

    public void setRightImageView(int resId, OnClickListener listener) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        view.setOnClickListener(listener);
        // Gravity END puts the icon at the trailing edge; each call adds another view rather than
        // replacing one.
        addView(view, new LayoutParams(Gravity.END));
    }
}
