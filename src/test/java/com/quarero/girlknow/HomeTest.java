package com.quarero.girlknow;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.girlknow.ui.home.HomeActivity;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void startsAtHomeWithFirstPageAndBanner() throws Exception {
        HomeActivity home = (HomeActivity) launch();
        RecyclerView grid = home.findViewById(R.id.aod_recycler_view);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 3));
        ImageView banner = home.findViewById(R.id.banner);
        assertTrue(until(() -> banner.getDrawable() != null));
        TextView name = grid.getChildAt(0).findViewById(R.id.name);
        assertEquals("恋爱心理学", name.getText().toString());
    }
}
