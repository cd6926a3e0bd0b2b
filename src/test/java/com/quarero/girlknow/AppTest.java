package com.quarero.girlknow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.quarero.girlknow.player.PlayerService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.BackendServer;

/** Runs the app as Android would, against the stand-in backend: the host's part only. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    protected PlayerService player;

    @Before
    public void host() throws Exception {
        if (server == null) {
            server = new BackendServer(8765, new File("stubs"));
        }
        player = Robolectric.setupService(PlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), player.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 500));
    }

    /** Starts the launcher activity. */
    protected static Activity launch() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quarero.girlknow").getComponent().getClassName();
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
