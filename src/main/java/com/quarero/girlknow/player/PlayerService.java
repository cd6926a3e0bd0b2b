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
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final List<PlayerCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    private OverProgram mProgram;
    private boolean mPrepared;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (isPlaying()) {
                ProgramCacheHelper.getInstance().saveProgress(mProgram, mPlayer.getCurrentPosition(), mPlayer.getDuration());
                broadcast(3, mPlayer.getCurrentPosition(), mPlayer.getDuration());
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final IPlayerService.Stub mBinder = new IPlayerService.Stub() {
        @Override
        public void registerCallback(PlayerCallback callback) throws RemoteException {
            mCallbacks.add(callback);
            callback.onUiUpdated();
        }

        @Override
        public void unregisterCallback(PlayerCallback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public boolean isPlaying() {
            return PlayerService.this.isPlaying();
        }

        @Override
        public void play() {
            if (mPrepared) {
                onPrepared(mPlayer);
            } else if (PlayerSettings.getLastProgramInfo() != null) {
                start(PlayerSettings.getLastProgramInfo());
            }
        }

        @Override
        public void stop() {
            if (isPlaying()) {
                mPlayer.pause();
            }
            broadcast(0, 0, 0);
        }

        @Override
        public void seekTo(int ms) {
            if (mPrepared) {
                mPlayer.seekTo(ms);
                mProgress.run();
            }
        }

        @Override
        public void playIndex(int index) {
            String albumId = PlayerSettings.getLastPlayRecord().getId();
            List<OverProgram> programs = ProgramCacheHelper.getInstance().getProgramsByAlbumId(albumId);
            if (index >= 0 && index < programs.size()) {
                start(programs.get(index));
                broadcast(2, index, 0);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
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
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(program.getUrl());
            mPlayer.prepareAsync();
            broadcast(0, 2, 0);
        } catch (Exception e) {
            onError(mPlayer, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.start();
        broadcast(0, 1, 0);
        mProgress.run();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mProgress);
        broadcast(0, 0, 0);
        broadcast(1, 0, 0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        broadcast(0, 0, 0);
        return true;
    }

    // Event 0 is a status, 1 a program's end, 2 an index that started, 3 the progress.
    private void broadcast(int event, int a, int b) {
        for (PlayerCallback callback : mCallbacks) {
            try {
                if (event == 0) {
                    callback.onPlayStatusChanged(a);
                } else if (event == 1) {
                    callback.onLoopPlayNext();
                } else if (event == 2) {
                    callback.onPlayIndex(a);
                } else {
                    callback.onProgessChanged(a, b);
                }
            } catch (RemoteException e) {
                mCallbacks.remove(callback);
            }
        }
    }
}
