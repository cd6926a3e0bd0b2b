package com.quarero.girlknow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.player.PlayerCallback;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.mine.download.MyDownLoadActivity;
import com.quarero.girlknow.ui.player.*;

import java.time.Duration;
import java.util.*;

import org.junit.Test;

public class PlayerTest extends AppTest {
    @Test
    public void tapOnAProgramPlaysItAndOpensThePlayer() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        player.registerCallback(new PlayerCallback.Stub() {
            public void onPlayStatusChanged(int status) {
                statuses.add(status);
            }

            public void onLoopPlayNext() {
            }

            public void onPlayIndex(int index) {
            }

            public void onProgessChanged(int current, int total) {
            }

            public void onUiUpdated() {
            }
        });
        PlayerActivity activity = play(1);
        assertEquals(Arrays.asList(2, 1), statuses);
        assertEquals(2, PlayerSettings.getLastPlayType());
        assertEquals(3, ProgramCacheHelper.getInstance().getProgramsByAlbumId("1").size());
        assertEquals("第二期 如何沟通", text(activity.findViewById(R.id.program_name)));
    }

    @Test
    public void playerBarsShowTheLastProgramAndOpenThePlayer() throws Exception {
        play(0);
        child(home, R.id.title_bar, 2).performClick();
        MyDownLoadActivity downloads = next(MyDownLoadActivity.class);
        assertTrue(until(() -> drawable(child(downloads, R.id.player_bar, 1)) == R.drawable.pause));
        assertEquals("第一期 初次约会", text(child(downloads, R.id.player_bar, 0)));
        player.stop();
        assertTrue(until(() -> drawable(child(home, R.id.player_bar, 1)) == R.drawable.play));
        home.findViewById(R.id.player_bar).performClick();
        next(PlayerActivity.class);
    }

    @Test
    public void playerControls() throws Exception {
        PlayerActivity activity = play(0);
        View play = activity.findViewById(R.id.play_iv);
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        assertTrue(until(() -> drawable(play) == R.drawable.pause && seekbar.getProgress() > 1000));
        assertEquals(30000, seekbar.getMax());
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, drawable(play));
        play.performClick();
        assertTrue(player.isPlaying());
        seekbar.setProgress(20000);
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        assertTrue(until(() -> ProgramCacheHelper.getInstance().getCurrent("1") >= 20000));
        activity.findViewById(R.id.last_iv).performClick();
        assertEquals("13", PlayerSettings.getLastProgramInfo().getProgram_id());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative).getVisibility());
        activity.findViewById(R.id.next_iv).performClick();
        assertEquals("11", PlayerSettings.getLastProgramInfo().getProgram_id());
        activity.findViewById(R.id.program_list_btn).performClick();
        click(next(ProgramListActivity.class), R.id.recycler_view, 1);
        assertTrue(until(() -> text(activity.findViewById(R.id.program_name)).equals("第二期 如何沟通")));
        activity.findViewById(R.id.top_title_bar_left_iv).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.exit_to_bottom, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aProgramThatEndsIsFollowedByTheNextWrappingToTheFirst() throws Exception {
        play(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("11", PlayerSettings.getLastProgramInfo().getProgram_id());
        assertTrue(until(player::isPlaying));
    }
}
