package com.quarero.girlknow.base.dataBinding;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * BaseDataBindingActivity on a FragmentActivity: setActivityFeaturesAndFlags() runs before the content is set.
 */
public abstract class BaseDataBindingFragmentActivity<T extends ViewDataBinding> extends RxFragmentActivity {
    protected T mDataBinding;
    protected Context mContext;

    protected abstract int getActivityLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setActivityFeaturesAndFlags();
        mDataBinding = DataBindingUtil.setContentView(this, getActivityLayoutId());
        initData();
        initWidget();
    }

    protected void setActivityFeaturesAndFlags() {
    }

    protected void initData() {
    }

    protected void initWidget() {
    }
}
