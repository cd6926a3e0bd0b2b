package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.quarero.girlknow.player.*;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;
import com.quarero.girlknow.ui.home.HomeActivity;
import com.quarero.girlknow.ui.player.PlayerActivity;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.BackendServer;

/** Runs the app against the stand-in backend, doing only the host's part: binding, media, starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static BackendServer server;
    static Application app;
    IPlayerService player;
    HomeActivity home;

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

    HomeActivity home() throws Exception {
        home = next(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        until(() -> ((RecyclerView) home.findViewById(R.id.aod_recycler_view)).getChildCount() == 3);
        return home;
    }

    /** The view of the title bar or the player bar at that place. */
    static View child(Activity activity, int bar, int index) {
        return ((ViewGroup) activity.findViewById(bar)).getChildAt(index);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Starts the activity that the app started last, which must be of that class. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(cls, shadowOf(app).getNextStartedActivity());
    }

    static <T extends Activity> T next(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity activity, int list, int row) throws Exception {
        RecyclerView view = activity.findViewById(list);
        until(() -> view.getChildCount() > row);
        view.getChildAt(row).performClick();
    }

    /** Plays that program of the first album, as a user would from Home. */
    PlayerActivity play(int program) throws Exception {
        click(home(), R.id.aod_recycler_view, 0);
        click(next(AlbumDetailsActivity.class), R.id.recycler_view, program);
        PlayerActivity activity = next(PlayerActivity.class);
        until(player::isPlaying);
        return activity;
    }

    /** Home's exit dialog's exit button. */
    static void exit(HomeActivity home) {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        exits(ShadowDialog.getLatestDialog().findViewById(R.id.determineButton));
    }

    /** Taps the button, which must end the process: that shows as a SecurityException. */
    static void exits(View button) {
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
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
