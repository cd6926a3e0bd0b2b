/*
 * Bound service that plays one program at a time through MediaPlayer and reports to registered
 * callbacks. start releases any previous player and prepares the new URL asynchronously.
 * onPrepared then starts playback and a one-second progress loop, which saves the position per
 * album and broadcasts it until playback stops. Callbacks get status 2 while preparing, 1 once
 * playing, and 0 on stop, failure or completion; a callback that throws RemoteException is
 * dropped. play and playIndex get the last program and the album's program list from
 * PlayerSettings and ProgramCacheHelper.
 */
package com.quarero.girlknow.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.*;

import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private final List<PlayerCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * A Handler created without a looper uses the creating thread's looper, which for a service is
     * the main thread.
     */
    private final Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    private OverProgram mProgram;
    private boolean mPrepared;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first keeps a single loop even when run is called again, as
            // when play resumes a prepared player.
            mHandler.removeCallbacks(this);
            // The loop ends by itself once playback pauses or stops, because it reschedules only
            // while playing.
            if (isPlaying()) {
                int current = mPlayer.getCurrentPosition();
                int total = mPlayer.getDuration();
                ProgramCacheHelper.getInstance().saveProgress(mProgram, current, total);
                broadcast(callback -> callback.onProgessChanged(current, total));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    public void registerCallback(PlayerCallback callback) {
        mCallbacks.add(callback);
        try {
            // Lets a new client refresh at once; a RemoteException here is ignored and the
            // callback stays registered.
            callback.onUiUpdated();
        } catch (RemoteException ignored) {
        }
    }

    public void unregisterCallback(PlayerCallback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isPlaying() {
        // Checking mPrepared first avoids touching a null or unprepared player.
        return mPrepared && mPlayer.isPlaying();
    }

    public void play() {
        if (mPrepared) {
            // A prepared player, for example one paused by stop, resumes from its position through
            // the same path as the first start.
            onPrepared(mPlayer);
        } else if (PlayerSettings.getLastProgramInfo() != null) {
            // Otherwise the last saved program restarts from the beginning; if none is saved,
            // nothing happens.
            start(PlayerSettings.getLastProgramInfo());
        }
    }

    public void stop() {
        if (isPlaying()) {
            // Pausing keeps the player prepared so play can resume; status 0 is sent even if
            // nothing was playing.
            mPlayer.pause();
        }
        status(0);
    }

    public void seekTo(int ms) {
        if (mPrepared) {
            mPlayer.seekTo(ms);
        }
    }

    public void playIndex(int index) {
        String albumId = PlayerSettings.getLastPlayRecord().getId();
        List<OverProgram> programs = ProgramCacheHelper.getInstance().getProgramsByAlbumId(albumId);
        // Indices outside the cached list are ignored: with three programs, index 3 or -1 does
        // nothing.
        if (index >= 0 && index < programs.size()) {
            start(programs.get(index));
            broadcast(callback -> callback.onPlayIndex(index));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        // mPrepared is cleared before release so isPlaying and seekTo stop using the player.
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void start(OverProgram program) {
        release();
        mProgram = program;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        try {
            mPlayer.setDataSource(program.getUrl());
            mPlayer.prepareAsync();
            // Status 2 is sent once preparation has been requested.
            status(2);
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync leaves no player and reports status 0.
            release();
            status(0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.start();
        status(1);
        mProgress.run();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The progress loop is cancelled before callbacks are told to move on.
        mHandler.removeCallbacks(mProgress);
        status(0);
        broadcast(PlayerCallback::onLoopPlayNext);
    }

    private interface Event {
        void send(PlayerCallback callback) throws RemoteException;
    }

    private void broadcast(Event event) {
        // The list is copy-on-write, so iteration runs over a snapshot and removing a failing
        // callback does not disturb it.
        for (PlayerCallback callback : mCallbacks) {
            try {
                event.send(callback);
            } catch (RemoteException e) {
                mCallbacks.remove(callback);
            }
        }
    }

    private void status(int status) {
        broadcast(callback -> callback.onPlayStatusChanged(status));
    }
}
