package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.ui.mine.download.*;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.*;

public class DownloadTest extends AppTest {
    private View download() throws Exception {
        View download = play(0).findViewById(R.id.download);
        download.performClick();
        return download;
    }

    private MyDownLoadActivity downloads() throws Exception {
        child(home, R.id.title_bar, 2).performClick();
        return next(MyDownLoadActivity.class);
    }

    /** The list of that page of My downloads. */
    private static ViewGroup page(MyDownLoadActivity activity, int page) {
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void downloadButtonDownloadsTheProgramOnce() throws Exception {
        View download = download();
        assertEquals("已添加到下载列表", ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> new File(app.getFilesDir(), "download_11").length() == 16044));
        download.performClick();
        assertEquals("已下载~", ShadowToast.getTextOfLatestToast());
        app.getSharedPreferences("player", 0).edit().putInt("type", 1).commit();
        download.performClick();
        assertEquals("直播完成后才能下载哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsAndPagesTurnTogether() throws Exception {
        home();
        MyDownLoadActivity activity = downloads();
        TabLayout tabs = activity.findViewById(R.id.tab_download_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("正在下载", tabs.getTabAt(1).getText());
        assertEquals(0xFF888888, tabs.getTabTextColors().getDefaultColor());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        child(activity, R.id.title_bar, 0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadedPageOpensAndDeletesAnAlbum() throws Exception {
        download();
        until(() -> DownloadHelper.getInstance().getAllDownloaded().size() == 1);
        MyDownLoadActivity activity = downloads();
        assertTrue(until(() -> page(activity, 0).getChildCount() == 1));
        View row = page(activity, 0).getChildAt(0);
        assertEquals("1个节目", text(row.findViewById(R.id.count)));
        row.performClick();
        DownloadedProgramActivity programs = next(DownloadedProgramActivity.class);
        assertTrue(until(() -> text(child(programs, R.id.recycler_view, 0)).equals("第一期 初次约会")));
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
        assertFalse(new File(app.getFilesDir(), "download_11").exists());
    }

    @Test
    public void downloadingPageListsRunningDownloads() throws Exception {
        synchronized (DownloadHelper.getInstance()) {
            download();
            MyDownLoadActivity activity = downloads();
            ((TabLayout) activity.findViewById(R.id.tab_download_layout)).getTabAt(1).select();
            assertTrue(until(() -> page(activity, 1).getChildCount() == 1));
            assertEquals("第一期 初次约会", text(page(activity, 1).getChildAt(0)));
        }
    }
}
