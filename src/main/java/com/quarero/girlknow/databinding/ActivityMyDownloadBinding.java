/*
 * Binding for the downloads screen that looks up its title bar, tab layout, view pager and player
 * bar once when constructed; a field is null if the layout lacks that id.
 */
package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarero.girlknow.R;
import com.quarero.girlknow.view.*;

public class ActivityMyDownloadBinding extends BaseBinding {
    public final TitleBar titleBar = find(R.id.title_bar);
    public final TabLayout tabDownloadLayout = find(R.id.tab_download_layout);
    public final ViewPager viewPager = find(R.id.view_pager);
    public final PlayerBar playerBar = find(R.id.player_bar);

    public ActivityMyDownloadBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
