package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;
import com.quarero.girlknow.ui.dialog.HomeDialogActivity;
import com.quarero.girlknow.ui.home.HomeActivity;
import com.quarero.girlknow.ui.mine.download.MyDownLoadActivity;
import com.quarero.girlknow.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.*;

public class HomeTest extends AppTest {
    @Test
    public void startsAtHomeWithFirstPageAndBanner() throws Exception {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.aod_recycler_view);
        assertEquals("恋爱心理学", text(grid.getChildAt(0).findViewById(R.id.name)));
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

    @Test
    public void backOpensTheExitDialog() throws Exception {
        HomeActivity home = home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.minimizeButton).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        exit(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void forcedUpdateClosesTheAppOrDownloads() throws Exception {
        AlertDialog dialog = update("2.0", "2.0");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(until(() -> shadowOf(manager).getRequestCount() == 1));
        assertEquals("http://127.0.0.1:8765/files/app.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        exits(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void optionalUpdateLaterOpensThePopUpCheck() throws Exception {
        server.data.getAsJsonObject("pop").addProperty("status", "1");
        update("1.0", "2.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(HomeDialogActivity.class);
        server.data.getAsJsonObject("pop").addProperty("status", "0");
    }

    private AlertDialog update(String minimum, String latest) throws Exception {
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("minimum", minimum);
        version.addProperty("latest", latest);
        home();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        version.addProperty("minimum", "1.0");
        version.addProperty("latest", "1.0");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void popUpOpensWhenItsStatusIsOne() throws Exception {
        server.data.getAsJsonObject("pop").addProperty("status", "1");
        home();
        next(HomeDialogActivity.class).findViewById(R.id.close).performClick();
        server.data.getAsJsonObject("version").addProperty("latest", "x");
        home();
        HomeDialogActivity popUp = next(HomeDialogActivity.class);
        server.data.getAsJsonObject("version").addProperty("latest", "1.0");
        server.data.getAsJsonObject("pop").addProperty("status", "0");
        popUp.findViewById(R.id.close).performClick();
        assertTrue(popUp.isFinishing());
        home();
        assertFalse(until(() -> shadowOf(app).peekNextStartedActivity() != null));
    }

    @Test
    public void titleIconsOpenSettingsAndDownloads() throws Exception {
        child(home(), R.id.title_bar, 0).performClick();
        next(SettingActivity.class);
        child(home, R.id.title_bar, 2).performClick();
        next(MyDownLoadActivity.class);
    }

    @Test
    public void albumTapOpensItsDetails() throws Exception {
        click(home(), R.id.aod_recycler_view, 1);
        AlbumDetailsActivity album = next(AlbumDetailsActivity.class);
        assertEquals("护肤小课堂", text(child(album, R.id.title_bar, 1)));
        assertTrue(until(() -> child(album, R.id.recycler_view, 1) != null));
        assertEquals("防晒常识", text(child(album, R.id.recycler_view, 1)));
    }
}
