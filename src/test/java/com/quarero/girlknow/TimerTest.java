package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.ui.player.PlayerActivity;
import com.quarero.girlknow.ui.setting.*;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimerTest extends AppTest {
    private ListView options;

    /** Opens SettingActivity from Home and chooses the option there. */
    private void choose(int option) throws Exception {
        child(home, R.id.title_bar, 0).performClick();
        SettingActivity setting = next(SettingActivity.class);
        options = (ListView) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(options).performItemClick(option);
    }

    /** Does the host's part: runs the TimerService that the app started. */
    private static Intent runTimer() {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!intent.hasExtra("timer_line")) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void settingListsMarksAndStartsTheTimer() throws Exception {
        home();
        choose(2);
        assertEquals(2, options.getCheckedItemPosition());
        assertEquals(2, runTimer().getIntExtra("timer_line", -1));
        assertNotNull(TimerService.getCountTimer());
        shadowOf(options).performItemClick(0);
        runTimer();
        assertEquals(0, TimerService.getCountTimerPostion());
        assertNull(TimerService.getCountTimer());
    }

    @Test
    public void timerEndStopsPlaybackAndTurnsOff() throws Exception {
        play(0);
        choose(2);
        assertTrue(runTimer().getBooleanExtra("mPlayerHelper", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(player.isPlaying());
        assertEquals(0, TimerService.getCountTimerPostion());
        assertEquals(0, options.getCheckedItemPosition());
    }

    @Test
    public void playerPauseCancelsAndPlayOrSeekRestartsTheTimer() throws Exception {
        PlayerActivity activity = play(0);
        choose(1);
        runTimer();
        activity.findViewById(R.id.play_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(1, TimerService.getCountTimerPostion());
        activity.findViewById(R.id.play_iv).performClick();
        Intent restart = runTimer();
        assertEquals(7, restart.getIntExtra("timer_line", -1));
        assertEquals(30000 - ProgramCacheHelper.getInstance().getCurrent("1"), restart.getIntExtra("remainder", -1));
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        seekbar.setProgress(25000);
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        assertEquals(7, runTimer().getIntExtra("timer_line", -1));
    }

    @Test
    public void homeExitMarksTheTimerOff() throws Exception {
        home();
        choose(2);
        exit(home);
        assertEquals(0, options.getCheckedItemPosition());
    }
}
