/*
 * Base fragment that inflates its layout with data binding and defers data loading until the
 * fragment is visible to the user, as with ViewPager pages. initDataOnUserVisible can run again
 * each time the page becomes visible.
 */
package com.quarero.girlknow.base;

import android.databinding.*;
import android.os.Bundle;
import android.view.*;

import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseDataBindingV4Fragment<T extends ViewDataBinding> extends RxFragment {
    protected T mDataBinding;

    protected abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mDataBinding = DataBindingUtil.inflate(inflater, getFragmentLayoutId(), container, false);
        initWidget();
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that is already visible when its view is created.
        if (getUserVisibleHint()) {
            initDataOnUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so the null check leaves loading to
        // onViewCreated.
        if (isVisibleToUser && mDataBinding != null) {
            initDataOnUserVisible();
        }
    }

    protected void initWidget() {
    }

    protected void initDataOnUserVisible() {
    }
}
