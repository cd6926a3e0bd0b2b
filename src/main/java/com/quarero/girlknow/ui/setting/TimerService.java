/*
 * Runs one countdown that stops playback when it ends, chosen by the option index in each start
 * intent. Timer and index are static so SettingActivity can read them without holding an instance,
 * and every start cancels the previous timer first, so at most one exists. Index 0 only turns the
 * timer off, 1 and 7 count down the passed remainder in milliseconds, and 2 to 6 use the minute
 * table.
 */
package com.quarero.girlknow.ui.setting;

import android.app.Service;
import android.content.Intent;
import android.os.*;

import com.quarero.girlknow.player.PlayerHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

public class TimerService extends Service {
    /**
     * Indexed by option; entries 0 and 1 are never read, as those options return early or use the
     * remainder.
     */
    private static final int[] MINUTES = {0, 0, 10, 20, 30, 60, 90};
    private static CountDownTimer sCountTimer;
    private static int sCountTimerPostion;
    private PlayerHelper mPlayerHelper;

    public static CountDownTimer getCountTimer() {
        return sCountTimer;
    }

    public static int getCountTimerPostion() {
        return sCountTimerPostion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerHelper = new PlayerHelper(this, null);
        mPlayerHelper.bindPlayService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sCountTimer != null) {
            sCountTimer.cancel();
            sCountTimer = null;
        }
        sCountTimerPostion = intent.getIntExtra("timer_line", 0);
        if (sCountTimerPostion == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // E.g. option 2 gives 10 * 60000 = 600000 ms; option 7 with remainder 12000 gives 12 s.
        sCountTimer = new CountDownTimer(sCountTimerPostion == 1 || sCountTimerPostion == 7
                ? intent.getIntExtra("remainder", 0) : MINUTES[sCountTimerPostion] * 60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Ending clears the static state and posts row 0 as checked, so an open settings
                // list shows the timer as off.
                mPlayerHelper.stop();
                sCountTimer = null;
                sCountTimerPostion = 0;
                EventBus.getDefault().post(new AdapterEvent(Collections.singletonMap(0, true)));
                stopSelf();
            }
        };
        // When playback is not running the timer is kept unstarted and the index stays set.
        if (intent.getBooleanExtra("mPlayerHelper", false)) {
            sCountTimer.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayerHelper.unbindPlayService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
