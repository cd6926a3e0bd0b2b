/*
 * Binding for a download tab page holding a list and an empty-state view.
 */
package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarero.girlknow.R;

public class FragmentTabDownloadBinding extends BaseBinding {
    public final RecyclerView recyclerView = find(R.id.recycler_view);

    public FragmentTabDownloadBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public void setDataSize(int size) {
        // The empty view shows only for size 0; any other size hides it with GONE, which also
        // frees its layout space.
        find(R.id.empty).setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }
}
