package com.quarero.girlknow.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the programs of the last played program's album with MediaPlayer, keeps the position reached in
 * ProgramCacheHelper and tells every registered callback.
 */
public class PlayerService extends Service {
    private static final int STATUS = 0, NEXT = 1, INDEX = 2, PROGRESS = 3;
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
                int current = mPlayer.getCurrentPosition();
                int total = mPlayer.getDuration();
                ProgramCacheHelper.getInstance().saveProgress(mProgram, current, total);
                broadcast(PROGRESS, current, total);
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

        /** Resumes the program in play, or starts the last played one. */
        @Override
        public void play() {
            if (mPrepared) {
                mPlayer.start();
                started();
            } else if (PlayerSettings.getLastProgramInfo() != null) {
                start(PlayerSettings.getLastProgramInfo());
            }
        }

        @Override
        public void stop() {
            if (isPlaying()) {
                mPlayer.pause();
            }
            broadcast(STATUS, 0, 0);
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
            OverProgram last = PlayerSettings.getLastProgramInfo();
            List<OverProgram> programs = ProgramCacheHelper.getInstance().getProgramsByAlbumId(last.getAlbum_id());
            if (index >= 0 && index < programs.size()) {
                start(programs.get(index));
                broadcast(INDEX, index, 0);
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
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                started();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgress);
                broadcast(STATUS, 0, 0);
                broadcast(NEXT, 0, 0);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                broadcast(STATUS, 0, 0);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(program.getUrl());
            mPlayer.prepareAsync();
            broadcast(STATUS, 2, 0);
        } catch (IOException e) {
            release();
            broadcast(STATUS, 0, 0);
        }
    }

    private void started() {
        broadcast(STATUS, 1, 0);
        mProgress.run();
    }

    private void broadcast(int event, int a, int b) {
        for (PlayerCallback callback : mCallbacks) {
            try {
                switch (event) {
                    case STATUS:
                        callback.onPlayStatusChanged(a);
                        break;
                    case NEXT:
                        callback.onLoopPlayNext();
                        break;
                    case INDEX:
                        callback.onPlayIndex(a);
                        break;
                    default:
                        callback.onProgessChanged(a, b);
                }
            } catch (RemoteException e) {
                mCallbacks.remove(callback);
            }
        }
    }
}
