package com.quarero.girlknow.base.recycler;

import android.content.Context;

/** A divider line between the rows of a list, in the given orientation (0 horizontal, 1 vertical). */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
