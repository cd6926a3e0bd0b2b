package com.quarero.girlknow.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarero.girlknow.R;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * The sleep timer's options, the chosen one marked; choosing one starts TimerService with it.
 */
public class SettingActivity extends AppCompatActivity {
    private RadioGroup mGroup;
    private PlayerHelper mPlayerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerHelper = new PlayerHelper(this, null);
        mPlayerHelper.bindPlayService();
        TitleBar titleBar = new TitleBar(this, null);
        titleBar.setTitleTextView("定时关闭");
        titleBar.setLeftImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mGroup = new RadioGroup(this);
        String[] options = getResources().getStringArray(R.array.timer_options);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(options[i]);
            mGroup.addView(button);
        }
        // Option 7 is option 1 restarted with a new remainder.
        int position = TimerService.getCountTimerPostion();
        mGroup.check((position == 7 ? 1 : position) + 1);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                startTimer(checkedId - 1);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        root.addView(mGroup);
        setContentView(root);
        EventBus.getDefault().register(this);
    }

    private void startTimer(int option) {
        String albumId = PlayerSettings.getLastPlayRecord().getId();
        Intent timer = new Intent(this, TimerService.class);
        timer.putExtra("timer_line", option);
        timer.putExtra("remainder", ProgramCacheHelper.getInstance().getDuration(albumId)
                - ProgramCacheHelper.getInstance().getCurrent(albumId));
        timer.putExtra("mPlayerHelper", mPlayerHelper.isPlaying());
        startService(timer);
    }

    @Subscribe
    public void onEvent(AdapterEvent event) {
        for (Map.Entry<Integer, Boolean> flag : event.getFlag().entrySet()) {
            if (flag.getValue()) {
                mGroup.check(flag.getKey() + 1);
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
