/*
 * Base activity that inflates its layout through data binding and runs optional setup hooks in a
 * fixed order during onCreate.
 */
package com.quarero.girlknow.base;

import android.databinding.*;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends RxAppCompatActivity {
    protected T mDataBinding;

    protected abstract int getActivityLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view is set, because window features must be requested before
        // that.
        setActivityFeaturesAndFlags();
        mDataBinding = DataBindingUtil.setContentView(this, getActivityLayoutId());
        // Data setup comes before widget setup, and both run after mDataBinding is assigned.
        initData();
        initWidget();
    }

    protected void setActivityFeaturesAndFlags() {
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    protected void onRequestFinish() {
    }
}
