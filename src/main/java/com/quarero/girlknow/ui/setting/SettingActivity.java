/*
 * Lets the user pick a timer option from a single-choice list and passes each pick to TimerService
 * as a started-service intent. The checked row starts from TimerService's static option index, and
 * later changes arrive as AdapterEvents over EventBus, received between onCreate and onDestroy.
 * The bound PlayerHelper is used only to report whether playback is running.
 */
package com.quarero.girlknow.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.*;

import com.quarero.girlknow.R;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;

import org.greenrobot.eventbus.*;

import java.util.Map;

public class SettingActivity extends AppCompatActivity {
    private ListView mListView;
    private PlayerHelper mPlayerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerHelper = new PlayerHelper(this, null);
        mPlayerHelper.bindPlayService();
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.timer_options)));
        int position = TimerService.getCountTimerPostion();
        // TimerService stores 7 for a restarted remainder timer, which has no row of its own; it
        // runs 1 and 7 alike on the remaining time, so 7 is shown as row 1.
        mListView.setItemChecked(position == 7 ? 1 : position, true);
        mListView.setOnItemClickListener((parent, view, option, id) -> {
            String albumId = PlayerSettings.getLastPlayRecord().getId();
            Intent timer = new Intent(this, TimerService.class);
            timer.putExtra("timer_line", option);
            // Time left in the last played album, duration minus current position; TimerService
            // reads it only for options 1 and 7.
            timer.putExtra("remainder", ProgramCacheHelper.getInstance().getDuration(albumId)
                    - ProgramCacheHelper.getInstance().getCurrent(albumId));
            // TimerService creates the timer but starts it only when this is true.
            timer.putExtra("mPlayerHelper", mPlayerHelper.isPlaying());
            startService(timer);
        });
        setContentView(mListView);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(AdapterEvent event) {
        // A map such as {0: true} from a finished timer checks row 0; in single-choice mode that
        // unchecks the row checked before.
        for (Map.Entry<Integer, Boolean> flag : event.getFlag().entrySet()) {
            if (flag.getValue()) {
                mListView.setItemChecked(flag.getKey(), true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPlayerHelper.unbindPlayService();
    }
}
