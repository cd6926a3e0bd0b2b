/*
 * Adds an mContext field that refers to the activity itself, assigned during construction.
 */
package com.quarero.girlknow.base.dataBinding;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.quarero.girlknow.base.BaseDataBindingActivity;

public abstract class BaseDataBindingFragmentActivity<T extends ViewDataBinding> extends BaseDataBindingActivity<T> {
    protected Context mContext = this;
}
