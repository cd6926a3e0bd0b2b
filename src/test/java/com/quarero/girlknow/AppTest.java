package com.quarero.girlknow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.quarero.girlknow.player.*;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;
import com.quarero.girlknow.ui.home.HomeActivity;
import com.quarero.girlknow.ui.player.PlayerActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.BackendServer;

/** Runs the app against the stand-in backend, doing only the host's part, as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    protected static Application app;
    protected IPlayerService player;

    @Before
    public void host() throws Exception {
        if (server == null) {
            server = new BackendServer(8765, new File("stubs"));
        }
        app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(PlayerService.class).onBind(null);
        player = IPlayerService.Stub.asInterface(binder);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 500));
    }

    /** Starts the launcher activity and waits for the first page. */
    protected static HomeActivity home() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = next(HomeActivity.class, launch);
        until(() -> ((RecyclerView) home.findViewById(R.id.aod_recycler_view)).getChildCount() == 3);
        return home;
    }

    /** Starts the activity that the app started last, which must be of that class. */
    protected static <T extends Activity> T next(Class<T> cls) {
        return next(cls, shadowOf(app).getNextStartedActivity());
    }

    private static <T extends Activity> T next(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(Activity activity, int list, int row) throws Exception {
        RecyclerView view = activity.findViewById(list);
        until(() -> view.getChildCount() > row);
        view.getChildAt(row).performClick();
    }

    /** From Home, plays that program of the first album and opens the player. */
    protected PlayerActivity play(int program) throws Exception {
        click(home(), R.id.aod_recycler_view, 0);
        click(next(AlbumDetailsActivity.class), R.id.recycler_view, program);
        PlayerActivity activity = next(PlayerActivity.class);
        until(player::isPlaying);
        return activity;
    }

    /** Runs the main looper, 50 ms at a time, until the condition holds or 10 s have passed. */
    protected static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.call();
    }
}
