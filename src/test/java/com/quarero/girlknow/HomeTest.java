package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.*;

import com.quarero.girlknow.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    @Test
    public void startsAtHomeWithFirstPageAndBanner() throws Exception {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.aod_recycler_view);
        assertEquals("恋爱心理学", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText());
        assertTrue(until(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.cover)).getDrawable() != null));
        assertTrue(until(() -> ((ImageView) home.findViewById(R.id.banner)).getDrawable() != null));
    }

    @Test
    public void pullUpAppendsPagesUntilTheLast() throws Exception {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.aod_recycler_view);
        pullUp(home);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 4));
        pullUp(home);
        assertTrue(until(() -> "已经到最后一页了".equals(ShadowToast.getTextOfLatestToast())));
        server.data.addProperty("pageSize", "broken");
        ((com.quarero.girlknow.view.pulltorefresh.PullableScrollView) home.findViewById(R.id.radio_scrollview)).setCanpullUP(true);
        pullUp(home);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 0));
        server.data.addProperty("pageSize", 1);
        pullUp(home);
        assertTrue(until(() -> grid.getAdapter().getItemCount() == 1));
        server.data.addProperty("pageSize", 3);
    }

    private static void pullUp(HomeActivity home) {
        android.view.View layout = home.findViewById(R.id.radio_pull_to_refresh_view);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
