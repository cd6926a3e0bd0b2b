package com.quarero.girlknow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.*;

import com.quarero.girlknow.R;

public class TitleBar extends LinearLayout {
    private final ImageView mLeft;
    private final TextView mTitle;
    private final ImageView mRight;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        mRight = new ImageView(context);
        addView(mLeft);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRight);
    }

    public void setTitleTextView(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleTextView(String title) {
        mTitle.setText(title);
    }

    public void setLeftImageView(OnClickListener listener) {
        setLeftImageView(R.drawable.back, listener);
    }

    public void setLeftImageView(int resId, OnClickListener listener) {
        mLeft.setImageResource(resId);
        mLeft.setOnClickListener(listener);
    }

    public void setRightImageView(int resId, OnClickListener listener) {
        mRight.setImageResource(resId);
        mRight.setOnClickListener(listener);
    }
}
