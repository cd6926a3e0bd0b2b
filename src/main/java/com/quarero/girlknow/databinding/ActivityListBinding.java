package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarero.girlknow.R;
import com.quarero.girlknow.view.TitleBar;

public class ActivityListBinding extends BaseBinding {
    public final TitleBar titleBar = find(R.id.title_bar);
    public final RecyclerView recyclerView = find(R.id.recycler_view);

    public ActivityListBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
