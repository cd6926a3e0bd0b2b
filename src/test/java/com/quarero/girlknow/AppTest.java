/*
 * Drives the whole app under Robolectric against a local BackendServer on port 8765 that serves
 * from the "stubs" folder and whose JSON data tests edit. Before each test the version, pop-up and
 * page size data are reset, a real PlayerService is created, and every bindService is answered
 * with its binder. Media report a 30 s length after 500 ms of preparation. Helpers reach screens
 * by tapping views and wait with until, which advances the main looper's clock and sleeps briefly
 * so background threads can finish.
 */
package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.design.widget.TabLayout;
import android.view.*;
import android.widget.*;

import com.quarero.girlknow.base.download.*;
import com.quarero.girlknow.player.*;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;
import com.quarero.girlknow.ui.dialog.HomeDialogActivity;
import com.quarero.girlknow.ui.home.HomeActivity;
import com.quarero.girlknow.ui.mine.download.*;
import com.quarero.girlknow.ui.player.*;
import com.quarero.girlknow.ui.setting.*;
import com.quarero.girlknow.view.pulltorefresh.PullableScrollView;

import java.io.*;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import standin.BackendServer;

/** Plays the host: binders, media, started services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Static, so one server is started and reused by the tests of this class.
     */
    static BackendServer server;
    Application app = RuntimeEnvironment.getApplication();
    PlayerService player;
    HomeActivity home;
    ListView options;

    @Before
    public void host() throws Exception {
        if (server == null) {
            server = new BackendServer(8765, new File("stubs"));
        }
        // Equal latest and minimum with pop status "0"; the update tests override these.
        version("1.0", "1.0", "0");
        // Two albums per page; the paging test counts grid rows against this.
        server.data.addProperty("pageSize", 2);
        player = Robolectric.setupService(PlayerService.class);
        // A null component name makes every bind receive this binder, so screens, player bars and
        // the timer all reach the one player the tests query.
        shadowOf(app).setComponentNameAndServiceForBindService(null, player.onBind(null));
        // Duration 30000 ms, preparation delay 500 ms; play relies on the delay to see the player
        // idle right after a tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 500));
    }

    void version(String latest, String minimum, String popUp) {
        server.data.getAsJsonObject("version").addProperty("latest", latest);
        server.data.getAsJsonObject("version").addProperty("minimum", minimum);
        server.data.getAsJsonObject("pop").addProperty("status", popUp);
    }

    /**
     * Also checks the launcher intent points at HomeActivity and waits for a second grid row,
     * meaning the first page has loaded.
     */
    HomeActivity home() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        row(home, R.id.aod_recycler_view, 1);
        return home;
    }

    <T extends Activity> T next(Class<T> cls) throws Exception {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    View row(Activity activity, int list, int index) throws Exception {
        ViewGroup view = activity.findViewById(list);
        until(() -> view.getChildCount() > index);
        return view.getChildAt(index);
    }

    String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * For a TextView it reads compound drawable 2, the right slot PlayerBar uses.
     */
    int icon(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : ((TextView) view).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    ListView list(Activity activity) throws Exception {
        // The content frame's first child is the view passed to setContentView, the ListView on
        // the list screens.
        ListView list = (ListView) row(activity, android.R.id.content, 0);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    PlayerActivity play(int program) throws Exception {
        row(home(), R.id.aod_recycler_view, 0).performClick();
        AlbumDetailsActivity album = next(AlbumDetailsActivity.class);
        assertEquals("恋爱心理学", album.getTitle());
        shadowOf(list(album)).performItemClick(program);
        // Checked right after the tap, inside the 500 ms preparation delay.
        assertFalse(player.isPlaying());
        PlayerActivity activity = next(PlayerActivity.class);
        until(player::isPlaying);
        return activity;
    }

    /**
     * Turns a System.exit during the click into a SecurityException so the JVM survives; fail runs
     * if no exit happens. The empty checkPermission lets every other check pass, including
     * removing the manager afterwards.
     */
    void exits(View button) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            button.performClick();
            idle(0);
            fail();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }

    void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    void until(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms looper time make the 10 s; the 20 ms real sleep lets server and
        // download threads run.
        for (int i = 0; !condition.call(); i++) {
            assertTrue(i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    Button button(int which) throws Exception {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog().getButton(which);
    }

    String last() {
        return PlayerSettings.getLastProgramInfo().getProgram_id();
    }

    void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
    }

    @Test
    public void startsAtHomeWithTheFirstPageAndTheBanner() throws Exception {
        ViewGroup grid = home().findViewById(R.id.aod_recycler_view);
        // Waits for both the banner and the second album's cover to be drawn before the
        // screenshot.
        until(() -> ((ImageView) home.findViewById(R.id.banner)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.cover)).getDrawable() != null);
        for (int i = 0; i < 2; i++) {
            System.out.println(text(grid.getChildAt(i).findViewById(R.id.name)));
        }
        View screen = home.getWindow().getDecorView();
        // The decor view is drawn into a bitmap and saved as target/home.png for a visual check.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
        // findViewById returns the first matching name view, the first album's.
        assertEquals("恋爱心理学", text(home.findViewById(R.id.name)));
    }

    @Test
    public void pullUpAppendsTheNextPageUntilTheLast() throws Exception {
        ViewGroup grid = home().findViewById(R.id.aod_recycler_view);
        // The first pull loads page two, giving 3 rows; the second gets the last-page toast.
        pullUp();
        until(() -> grid.getChildCount() == 3);
        pullUp();
        until(() -> "已经到最后一页了".equals(getTextOfLatestToast()));
        // A non-numeric page size makes the next request fail; pull-up is re-enabled directly, the
        // busy flag must still clear, and with page size 1 the next pull adds a fourth row.
        server.data.addProperty("pageSize", "broken");
        ((PullableScrollView) home.findViewById(R.id.radio_scrollview)).setCanpullUP(true);
        pullUp();
        until(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(home.findViewById(R.id.radio_pull_to_refresh_view), "mLoading"));
        server.data.addProperty("pageSize", 1);
        pullUp();
        until(() -> grid.getChildCount() == 4);
    }

    void pullUp() {
        View layout = home.findViewById(R.id.radio_pull_to_refresh_view);
        // Down at y 300 and up at y 100 gives -200, past the layout's -100 threshold.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    @Test
    public void backOpensTheExitDialogWhoseExitAlsoTurnsTheTimerOff() throws Exception {
        // Back opens the exit dialog; cancel closes it, and minimize starts the home screen.
        home().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.minimizeButton).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // A 10-minute timer is set so the exit has one to turn off.
        choose(2);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        exits(ShadowDialog.getLatestDialog().findViewById(R.id.determineButton));
        assertTrue(home.isFinishing());
        // Row 0 checked means the timer was switched off.
        assertEquals(0, options.getCheckedItemPosition());
    }

    @Test
    public void forcedUpdateDownloadsTheApkOrClosesTheApp() throws Exception {
        // Minimum 2.0 makes the update forced.
        version("2.0", "2.0", "1");
        home();
        // The negative button enqueues the APK download from the server's files path; the positive
        // one exits the app.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        until(() -> manager.getRequestCount() == 1);
        assertEquals("http://127.0.0.1:8765/files/app.apk", shadowOf(manager.getRequest(0)).getUri().toString());
        exits(button(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void optionalUpdateLaterOrAFailedCheckGoesOnToThePopUpWhichItsButtonCloses() throws Exception {
        // Minimum 1.0 leaves the update optional; the positive button defers it, and pop status
        // "1" then opens the pop-up.
        version("2.0", "1.0", "1");
        home();
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeDialogActivity popUp = next(HomeDialogActivity.class);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        until(popUp::isFinishing);
        // An unparseable latest version makes the check fail, and the pop-up still follows.
        version("x", "1.0", "1");
        home();
        next(HomeDialogActivity.class);
    }

    @Test
    public void tapOnAProgramPlaysItThenTheNextWrappingToTheFirst() throws Exception {
        // Tapping the third program plays it; the album cache holds all three under album "1".
        PlayerActivity activity = play(2);
        assertEquals(2, PlayerSettings.getLastPlayType());
        assertEquals(3, ProgramCacheHelper.getInstance().getProgramsByAlbumId("1").size());
        assertEquals("第三期 相处之道", text(activity.findViewById(R.id.program_name)));
        // 31 s passes the 30 s media length, so playback moves on and wraps to the first program,
        // id "11".
        idle(31);
        assertEquals("11", last());
        until(player::isPlaying);
    }

    @Test
    public void playerBarsShowTheLastProgramAndOpenThePlayer() throws Exception {
        View play = play(0).findViewById(R.id.play_iv);
        // A player bar on the downloads screen shows the playing program with the pause icon.
        MyDownLoadActivity downloads = downloads(0);
        View bar = downloads.findViewById(R.id.player_bar);
        assertEquals("第一期 初次约会", text(bar));
        assertEquals(R.drawable.pause, icon(bar));
        // Pausing in the player turns the home bar's icon to play, and tapping that bar opens the
        // player.
        play.performClick();
        until(() -> icon(home.findViewById(R.id.player_bar)) == R.drawable.play);
        click(home, R.id.player_bar);
        next(PlayerActivity.class);
    }

    @Test
    public void playerControls() throws Exception {
        PlayerActivity activity = play(0);
        View play = activity.findViewById(R.id.play_iv);
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        // Progress over 1000 ms shows playback is running.
        until(() -> icon(play) == R.drawable.pause && seekbar.getProgress() > 1000);
        play.performClick();
        assertEquals(R.drawable.play, icon(play));
        play.performClick();
        seekbar.setProgress(20000);
        // The seek applies on stop-tracking, which the test calls itself.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        until(() -> ProgramCacheHelper.getInstance().getCurrent("1") >= 20000);
        // Previous from the first program wraps to the last, "13"; next returns to "11".
        click(activity, R.id.last_iv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative).getVisibility());
        assertEquals("13", last());
        click(activity, R.id.next_iv);
        assertEquals("11", last());
        click(activity, R.id.program_list_btn);
        // Picking the second row in the play list finishes that screen and switches the player's
        // program.
        shadowOf(list(next(ProgramListActivity.class))).performItemClick(1);
        until(() -> text(activity.findViewById(R.id.program_name)).equals("第二期 如何沟通"));
        click(activity, R.id.top_title_bar_left_iv);
        assertEquals(R.anim.exit_to_bottom, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    MyDownLoadActivity downloads(int page) throws Exception {
        // The title bar's child 2 opens downloads; child 1 opens settings from home and finishes
        // the downloads screen.
        row(home, R.id.title_bar, 2).performClick();
        MyDownLoadActivity activity = next(MyDownLoadActivity.class);
        ((TabLayout) activity.findViewById(R.id.tab_download_layout)).getTabAt(page).select();
        return activity;
    }

    @Test
    public void downloadTabsAndPagesTurnTogether() throws Exception {
        home();
        MyDownLoadActivity activity = downloads(1);
        TabLayout tabs = activity.findViewById(R.id.tab_download_layout);
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.view_pager);
        // Unselected tab text is gray, and tabs and pager follow each other both ways.
        assertEquals(0xFF888888, tabs.getTabTextColors().getDefaultColor());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        row(activity, R.id.title_bar, 1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadButtonDownloadsOnceAndTheDownloadedPageOpensAndDeletesIt() throws Exception {
        View download = play(0).findViewById(R.id.download);
        download.performClick();
        assertEquals("已添加到下载列表", getTextOfLatestToast());
        // Waits until the whole 16044-byte file is in the app's files folder as download_11.
        until(() -> new File(app.getFilesDir(), "download_11").length() == 16044);
        download.performClick();
        assertEquals("已下载~", getTextOfLatestToast());
        // Play type 1 in the player preferences makes the download button refuse.
        app.getSharedPreferences("player", 0).edit().putInt("type", 1).commit();
        download.performClick();
        assertEquals("直播完成后才能下载哦~", getTextOfLatestToast());
        MyDownLoadActivity activity = downloads(0);
        View fragment = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View row = row(activity, fragment.findViewById(R.id.recycler_view).getId(), 0);
        assertEquals("1个节目", text(row.findViewById(R.id.count)));
        row.performClick();
        assertEquals("第一期 初次约会", text(list(next(DownloadedProgramActivity.class)).getChildAt(0)));
        // A long click and confirm delete the download; the empty view appears and the file is
        // gone.
        row.performLongClick();
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertFalse(new File(app.getFilesDir(), "download_11").exists());
    }

    @Test
    public void downloadingPageListsRunningDownloads() throws Exception {
        View download = play(0).findViewById(R.id.download);
        // While this thread holds the server object's monitor, any server code that locks on it
        // waits, so the download is still running when the list is checked.
        synchronized (server) {
            download.performClick();
            ListView list = downloads(1).findViewById(android.R.id.list);
            until(() -> list.getChildCount() == 1);
            assertEquals("第一期 初次约会", text(list.getChildAt(0)));
        }
    }

    void choose(int option) throws Exception {
        row(home, R.id.title_bar, 1).performClick();
        options = list(next(SettingActivity.class));
        shadowOf(options).performItemClick(option);
    }

    /**
     * Robolectric records started services without running them, so this skips intents without
     * "timer_line" and runs TimerService on the first match by hand.
     */
    Intent runTimer() {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!intent.hasExtra("timer_line")) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void settingStartsTheTimerWhoseEndStopsPlaybackAndTurnsItOff() throws Exception {
        play(0);
        choose(2);
        assertEquals(2, options.getCheckedItemPosition());
        Intent timer = runTimer();
        assertEquals(2, timer.getIntExtra("timer_line", -1));
        assertTrue(timer.getBooleanExtra("mPlayerHelper", false));
        // 600 s is option 2's 10 minutes; the end stops the player and checks row 0.
        idle(600);
        assertFalse(player.isPlaying());
        assertEquals(0, options.getCheckedItemPosition());
        // Option 1 while playing leaves a timer; option 0 clears it.
        shadowOf(options).performItemClick(1);
        runTimer();
        assertNotNull(TimerService.getCountTimer());
        shadowOf(options).performItemClick(0);
        runTimer();
        assertNull(TimerService.getCountTimer());
    }

    @Test
    public void playerPauseCancelsAndPlayOrSeekRestartsTheTimer() throws Exception {
        PlayerActivity activity = play(0);
        choose(1);
        runTimer();
        View play = activity.findViewById(R.id.play_iv);
        play.performClick();
        // 40 s is longer than the 30 s remainder, yet the index stays 1, so pausing cancelled the
        // timer.
        idle(40);
        assertEquals(1, TimerService.getCountTimerPostion());
        play.performClick();
        // Resuming restarts the timer as option 7 with the time left in the program.
        Intent restart = runTimer();
        assertEquals(7, restart.getIntExtra("timer_line", -1));
        assertEquals(30000 - ProgramCacheHelper.getInstance().getCurrent("1"), restart.getIntExtra("remainder", -1));
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        // Seeking restarts it as option 7 too.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        assertEquals(7, runTimer().getIntExtra("timer_line", -1));
        // After option 2, pausing, playing and seeking still leave a timer that ends within 600 s
        // and resets the index to 0.
        choose(2);
        runTimer();
        play.performClick();
        play.performClick();
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        idle(600);
        assertEquals(0, TimerService.getCountTimerPostion());
    }
}
