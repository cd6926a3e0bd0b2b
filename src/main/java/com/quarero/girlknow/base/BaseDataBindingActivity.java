package com.quarero.girlknow.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Sets the layout of getActivityLayoutId() as the content and keeps its binding in mDataBinding, then runs
 * initData() and initWidget().
 */
public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends RxAppCompatActivity {
    protected T mDataBinding;

    protected abstract int getActivityLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, getActivityLayoutId());
        initData();
        initWidget();
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    /** Called when a request has ended, whether it succeeded or not. */
    protected void onRequestFinish() {
    }
}
