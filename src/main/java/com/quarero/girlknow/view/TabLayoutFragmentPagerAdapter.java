/*
 * Pager adapter with one page per given fragment class, pages in array order.
 */
package com.quarero.girlknow.view;

import android.support.v4.app.*;

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {
    private final FragmentActivity mActivity;
    private final Class<?>[] mFragmentClasses;

    public TabLayoutFragmentPagerAdapter(FragmentActivity activity, Class<?>[] fragmentClasses) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mFragmentClasses = fragmentClasses;
    }

    @Override
    public Fragment getItem(int position) {
        // Created by class name, so each class needs a public no-argument constructor;
        // FragmentPagerAdapter calls this only for pages its fragment manager doesn't hold yet.
        return Fragment.instantiate(mActivity, mFragmentClasses[position].getName());
    }

    @Override
    public int getCount() {
        return mFragmentClasses.length;
    }
}
