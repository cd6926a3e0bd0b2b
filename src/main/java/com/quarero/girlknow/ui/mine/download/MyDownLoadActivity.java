/*
 * Hosts the download screen: a title bar with a back button, two tabs over a ViewPager, and a
 * player bar. Tabs and pages are kept in step in both directions: the page-change listener moves
 * the tab indicator, and the tab listener moves the page. The player bar's service binding lasts
 * from initWidget until onDestroy.
 */
package com.quarero.girlknow.ui.mine.download;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.quarero.girlknow.R;
import com.quarero.girlknow.base.dataBinding.BaseDataBindingFragmentActivity;
import com.quarero.girlknow.databinding.ActivityMyDownloadBinding;
import com.quarero.girlknow.view.TabLayoutFragmentPagerAdapter;

public class MyDownLoadActivity extends BaseDataBindingFragmentActivity<ActivityMyDownloadBinding> {

    /**
     * The page order must match the order of the tabs added in initWidget. Index 0 is the
     * downloaded list and index 1 is the in-progress list.
     */
    private Class<?>[] fragmentClsArray = new Class<?>[]{HaveDownLoadFragment.class, DownLoadingFragment.class};

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void initWidget() {
        // 给标题栏控件设置
        mDataBinding.titleBar.setTitleTextView("我的下载");
        mDataBinding.titleBar.setLeftImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.tabDownloadLayout.addTab(mDataBinding.tabDownloadLayout.newTab().setText("已下载"));
        mDataBinding.tabDownloadLayout.addTab(mDataBinding.tabDownloadLayout.newTab().setText("正在下载"));
        mDataBinding.viewPager.setAdapter(new TabLayoutFragmentPagerAdapter(this, fragmentClsArray));
        // Swiping between pages updates the selected tab; the tab listener below handles the
        // reverse direction.
        mDataBinding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mDataBinding.tabDownloadLayout));
        mDataBinding.tabDownloadLayout.setTabTextColors(getResources().getColor(R.color.app_primary_color_gray), getResources().getColor(R.color.app_primary_color_blue));
        mDataBinding.tabDownloadLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_primary_color_blue));
        mDataBinding.tabDownloadLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mDataBinding.viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This is paired with unbindService in onDestroy, so the binding does not outlive the
        // activity.
        mDataBinding.playerBar.bindService();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataBinding.playerBar.unbindService();
    }



}
