/*
 * Full-screen player page that mirrors the state of a bound playback service and forwards user
 * actions to it. initWidget sizes the square artwork area, then creates PlayerHelper with
 * mCallback and binds the service. The callback pushes status, progress, index and UI updates, and
 * each update is reposted to the UI thread before it touches the binding. Previous, next,
 * play/pause, seek and download act on the last-played album stored in PlayerSettings and on the
 * program cache in ProgramCacheHelper; play, pause and seek also adjust the count-down timer kept
 * by TimerService. onDestroy unbinds the service and unregisters from EventBus.
 */
package com.quarero.girlknow.ui.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quarero.girlknow.AppUtil;
import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.dataBinding.BaseDataBindingFragmentActivity;
import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.base.utils.ScreenUtil;
import com.quarero.girlknow.databinding.ActivityPlayerBinding;
import com.quarero.girlknow.eventbus.AnyEvent;
import com.quarero.girlknow.eventbus.IEventBus;
import com.quarero.girlknow.player.LastPlayRecord;
import com.quarero.girlknow.player.PlayerCallback;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.setting.TimerService;
import com.quarero.girlknow.utils.OnlyToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放器页面
 */
public class PlayerActivity extends BaseDataBindingFragmentActivity<ActivityPlayerBinding> implements IEventBus {
    /**
     * Loaded in initWidget. It starts when status 2 is reported and is cleared on status 0 or 1.
     */
    private Animation mAnimation;
    KeyguardManager mKeyguardManager;
    /**
     * Created and bound in initWidget and unbound in onDestroy, so every click handler and
     * callback that uses it relies on initWidget having run.
     */
    private PlayerHelper mPlayerHelper;
    /**
     * The playback service calls these stub methods on binder threads. Each method that changes
     * views therefore posts its work with runOnUiThread.
     */
    private PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {
        @Override
        public void onPlayStatusChanged(final int status) throws RemoteException {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Status 0 and 1 turn the playing flag off or on and stop the rotation. Status
                    // 2 starts the rotation and swaps the play button for the relative layout; the
                    // animation listener swaps them back when the rotation ends. Any other value
                    // is ignored.
                    switch (status) {
                        case 0:
                            mDataBinding.setIsPlaying(false);
                            mDataBinding.imageviewPlay.clearAnimation();
                            break;
                        case 1:
                            mDataBinding.setIsPlaying(true);
                            mDataBinding.imageviewPlay.clearAnimation();
                            break;
                        case 2:
                            mDataBinding.imageviewPlay.startAnimation(mAnimation);
                            mDataBinding.playIv.setVisibility(View.GONE);
                            mDataBinding.relative.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                }
            });
        }

        @Override
        public void onLoopPlayNext() throws RemoteException {
        }

        @Override
        public void onPlayIndex(int index) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only on-demand playback (type 2) reacts here. The program saved in
                    // PlayerSettings is shown, and onClickLast and onClickNext write it before
                    // calling playIndex. initData then reapplies the window setup.
                    switch (PlayerSettings.getLastPlayType()) {
                        // 2: 点播
                        case 2:
                            OverProgram info = PlayerSettings.getLastProgramInfo();
                            mDataBinding.setProgramInfo(info);
                            initData();
                            break;
                    }
                }
            });
        }

        @Override
        public void onProgessChanged(final int current, final int total) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDataBinding.setCurrentProgress(current);
                    mDataBinding.setMaxProgress(total);
                }
            });
        }

        @Override
        public void onUiUpdated() throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The playing flag is reread from the helper rather than taken from the last
                    // status callback. For type 2, the program view is then refreshed, and
                    // initData reapplies the window setup.
                    mDataBinding.setIsPlaying(mPlayerHelper.isPlaying());
                    switch (PlayerSettings.getLastPlayType()) {
                        case 2:
                            refreshAodUI();
                            break;
                    }
                    initData();
                }
            });
        }
    };

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initData() {
        // This also runs from the onPlayIndex and onUiUpdated callbacks, so the navigation-hiding
        // flag is reapplied after each track or UI change.
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (AppUtil.hasSmartBar()) {
            // 下面虚拟按键的隐藏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                //为4.x版本设置，单独设置这一句就能把虚拟按键隐藏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    protected void initWidget() {
        // setActivityFeaturesAndFlags lays content out under a transparent status bar on Lollipop
        // and later, so the top layout is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDataBinding.layoutTop.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        }

        // 添加点击事件
        mDataBinding.topTitleBarLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The title area and background image become width-by-width squares. The seek bar's top
        // margin is width minus the dp_5 dimension: with width 1080 and marginTop 15, the bar
        // starts at 1065 px and sits on the square's bottom edge.
        final int width = ScreenUtil.getScreenWidth(this);
        final int marginTop = getResources().getDimensionPixelSize(R.dimen.dp_5);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        mDataBinding.layoutTitle.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lp = mDataBinding.imageTopBgIv.getLayoutParams();
        lp.height = width;
        lp.width = width;
        mDataBinding.imageTopBgIv.setLayoutParams(lp);

        FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        seekBarParams.setMargins(0, width - marginTop, 0, 0);
        mDataBinding.seekbar.setLayoutParams(seekBarParams);
        mDataBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens first. If the timer position is 1 or 7, a timer exists and
                // playback is running, the timer is cancelled and TimerService is restarted with
                // the cached duration minus the cached current position. For example, 300 and 120
                // give a remainder of 180.
                mPlayerHelper.seekTo(seekBar.getProgress());
                //点定时
                String albumId = PlayerSettings.getLastPlayRecord().getId();
                int current = ProgramCacheHelper.getInstance().getCurrent(albumId);
                int dur = ProgramCacheHelper.getInstance().getDuration(albumId);

                if ((TimerService.getCountTimerPostion() == 1
                        || TimerService.getCountTimerPostion() == 7)
                        && TimerService.getCountTimer() != null
                        && mPlayerHelper.isPlaying()) {
                    TimerService.getCountTimer().cancel();

                    Intent timer = new Intent(PlayerActivity.this, TimerService.class);
                    PlayerActivity.this.stopService(timer);
                    timer.putExtra("timer_line", 7);
                    // The playing flag is passed as a literal true because this branch runs only
                    // while the helper reports playing.
                    timer.putExtra("mPlayerHelper", true);
                    timer.putExtra("remainder", dur - current);
                    PlayerActivity.this.startService(timer);
                }
            }
        });

        // The callback has to exist before binding, because the helper receives it at
        // construction.
        mPlayerHelper = new PlayerHelper(this, mCallback);
        mPlayerHelper.bindPlayService();

        // The registration is guarded because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // For on-demand playback, the progress values start at the cached position and duration of
        // the last album instead of waiting for the first progress callback.
        if (PlayerSettings.getLastPlayType() == 2) {
            String albumId = PlayerSettings.getLastPlayRecord().getId();
            int current = ProgramCacheHelper.getInstance().getCurrent(albumId);
            int dur = ProgramCacheHelper.getInstance().getDuration(albumId);
            mDataBinding.setCurrentProgress(current);
            mDataBinding.setMaxProgress(dur);
        }



        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // When the rotation ends, the play button returns and the relative layout is hidden,
            // reversing what status 2 did.
            @Override
            public void onAnimationEnd(Animation animation) {
                mDataBinding.playIv.setVisibility(View.VISIBLE);
                mDataBinding.relative.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 点击下载按钮
     */
    private void onClickDownloadBtn() {
        // Live playback (type 1) cannot be downloaded. For other types, both the downloaded check
        // and the download use the album id from the last play record. A download starts only when
        // DownloadHelper does not already report the album, and it uses the program info cached
        // for that album.
        int playType = PlayerSettings.getLastPlayType();
        // 1: 直播
        if (playType == 1) {
            OnlyToast.show("直播完成后才能下载哦~");
        } else {
            LastPlayRecord lastAlbum = PlayerSettings.getLastPlayRecord();
            String albumId = lastAlbum.getId();
            boolean isAlbumDownloaded = DownloadHelper.getInstance().hasDownloaded(lastAlbum.getId());
            if (isAlbumDownloaded) {
                OnlyToast.show("已下载~");
            } else {
                DownloadHelper.getInstance().start(
                        mContext,
                        ProgramCacheHelper.getInstance().getProgramInfo(albumId)
                );
                OnlyToast.show("已添加到下载列表");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition has to follow finish directly. The value 0 gives the screen
        // below no enter animation, while this screen leaves with exit_to_bottom.
        finish();
        overridePendingTransition(0, R.anim.exit_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service binding and the EventBus registration made in initWidget.
        mPlayerHelper.unbindPlayService();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.program_list_btn:
                startActivity(new Intent(this, ProgramListActivity.class));
                overridePendingTransition(R.anim.enter_from_top, R.anim.exit_to_bottom);
                break;
            case R.id.last_iv:
                onClickLast();
                break;
            case R.id.play_iv:
                onClickPlay();
                break;
            case R.id.next_iv:
                onClickNext();
                break;

            case R.id.download:
                onClickDownloadBtn();
                break;
        }
    }

    @Override
    @Subscribe
    public void onEvent(AnyEvent event) {

    }


    @Override
    protected void setActivityFeaturesAndFlags() {
        super.setActivityFeaturesAndFlags();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏目的颜色
            Window window = this.getWindow();
            // Translucent status must be cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, for
            // setStatusBarColor to take effect. With the layout flags, content runs under a
            // transparent bar, which initWidget offsets with padding.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 上一首
     */
    private void onClickLast() {
        // Playback stops before anything else. Only type 2 goes on to pick a track, so other types
        // just stop. If the current program is not found in the cached album list, the method
        // returns with playback left stopped.
        mPlayerHelper.stop();
        switch (PlayerSettings.getLastPlayType()) {


            case 2:
                OverProgram curInfo = PlayerSettings.getLastProgramInfo();
                List<OverProgram> list = ProgramCacheHelper.getInstance().getProgramsByAlbumId(curInfo.getAlbum_id());
                int curIndex = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getProgram_id().equals(curInfo.getProgram_id())) {
                        curIndex = i;
                        break;
                    }
                }
                if (curIndex == -1) {
                    return;
                }
                // The index wraps backwards: in a list of 5, index 0 moves to 4.
                int lastIndex = curIndex == 0 ? list.size() - 1 : curIndex - 1;
                // The program is saved before playIndex so that the onPlayIndex callback reads the
                // new program from PlayerSettings.
                PlayerSettings.saveLastPlayProgram(list.get(lastIndex));
                mPlayerHelper.playIndex(lastIndex);
                break;
        }
    }

    /**
     * 下一首
     */
    private void onClickNext() {
        mPlayerHelper.stop();
        switch (PlayerSettings.getLastPlayType()) {


            case 2:
                OverProgram curInfo = PlayerSettings.getLastProgramInfo();
                List<OverProgram> list = ProgramCacheHelper.getInstance().getProgramsByAlbumId(curInfo.getAlbum_id());
                int curIndex = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getProgram_id().equals(curInfo.getProgram_id())) {
                        curIndex = i;
                        break;
                    }
                }
                if (curIndex == -1) {
                    return;
                }
                // The index wraps forwards: in a list of 5, index 4 moves to 0.
                int nextIndex = curIndex == list.size() - 1 ? 0 : curIndex + 1;
                // As in onClickLast, the save comes before playIndex so the onPlayIndex callback
                // shows the right program.
                PlayerSettings.saveLastPlayProgram(list.get(nextIndex));
                mPlayerHelper.playIndex(nextIndex);
                break;
        }
    }

    /**
     * 播放/暂停
     */
    private void onClickPlay() {
        // Pausing also cancels the count-down timer so it does not run while stopped. Resuming
        // hands the timer over to startPlayToCountTimer.
        if (mPlayerHelper.isPlaying()) {
            mPlayerHelper.stop();
            if (TimerService.getCountTimer() != null) {
                TimerService.getCountTimer().cancel();
            }

        } else {
            mPlayerHelper.play();
            startPlayToCountTimer();

        }
    }

    public void startPlayToCountTimer() {
        // Uses the cached position and duration of the last-played album. For example, duration
        // 600 and current 250 give a remainder of 350.
        String albumId = PlayerSettings.getLastPlayRecord().getId();
        int current = ProgramCacheHelper.getInstance().getCurrent(albumId);
        int dur = ProgramCacheHelper.getInstance().getDuration(albumId);

        // Only timer positions 1 and 7 restart the service. In both cases it is restarted with
        // timer_line 7 and the remaining duration minus current. Other timers count down anew.
        if (TimerService.getCountTimerPostion() == 1
                || TimerService.getCountTimerPostion() == 7) {
            Intent timer = new Intent(PlayerActivity.this, TimerService.class);
            PlayerActivity.this.stopService(timer);
            timer.putExtra("timer_line", 7);
            timer.putExtra("mPlayerHelper", mPlayerHelper.isPlaying());
            timer.putExtra("remainder", dur - current);
            Log.d("TAG", "onClickPlay:=======");
            PlayerActivity.this.startService(timer);
        } else if (TimerService.getCountTimer() != null) {
            TimerService.getCountTimer().start();
        }
    }


    /**
     * Switches the binding to play type 2 and shows the program last saved in PlayerSettings.
     */
    private void refreshAodUI() {
        mDataBinding.setPlayType(2);
        OverProgram info = PlayerSettings.getLastProgramInfo();
        mDataBinding.setProgramInfo(info);
    }
}
