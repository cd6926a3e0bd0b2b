/*
 * Binding for the home screen that looks up its title bar, list, player bar and pull-to-refresh
 * views once at construction, and loads a banner image by URL when asked.
 */
package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarero.girlknow.R;
import com.quarero.girlknow.view.*;
import com.quarero.girlknow.view.pulltorefresh.*;

public class ActivityHomeBinding extends BaseBinding {
    /**
     * Field initialisers run after the superclass constructor, so the root view is already set
     * when find is called.
     */
    public final TitleBar titleBar = find(R.id.title_bar);
    public final RecyclerView aodRecyclerView = find(R.id.aod_recycler_view);
    public final PlayerBar playerBar = find(R.id.player_bar);
    public final PullableScrollView radioScrollview = find(R.id.radio_scrollview);
    public final PullToRefreshLayout radioPullToRefreshView = find(R.id.radio_pull_to_refresh_view);

    public ActivityHomeBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public void setImage(String url) {
        loadImage(find(R.id.banner), url);
    }
}
