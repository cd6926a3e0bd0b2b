/*
 * Client-side wrapper that binds to PlayerService in the same process, registers an optional
 * callback once connected and forwards play controls. Until the connection arrives, and after a
 * disconnect or unbind, every control call is ignored and isPlaying is false. Call bindPlayService
 * before unbindPlayService.
 */
package com.quarero.girlknow.player;

import android.content.*;
import android.os.IBinder;

public class PlayerHelper {
    private final Context mContext;
    private final PlayerCallback.Stub mCallback;
    private PlayerService mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only while the service runs in this process and returns its
            // LocalBinder.
            mService = ((PlayerService.LocalBinder) binder).getService();
            if (mCallback != null) {
                // Registering also triggers an immediate UI update on the callback.
                mService.registerCallback(mCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public PlayerHelper(Context context, PlayerCallback.Stub callback) {
        mContext = context;
        mCallback = callback;
    }

    public void bindPlayService() {
        mContext.bindService(new Intent(mContext, PlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPlayService() {
        if (mService != null) {
            // Unregistering before unbinding stops the service from sending to this callback
            // afterwards.
            mService.unregisterCallback(mCallback);
            mService = null;
        }
        // Android throws IllegalArgumentException if the connection is not bound.
        mContext.unbindService(mConnection);
    }

    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    public void play() {
        if (mService != null) {
            mService.play();
        }
    }

    public void stop() {
        if (mService != null) {
            mService.stop();
        }
    }

    public void seekTo(int ms) {
        if (mService != null) {
            mService.seekTo(ms);
        }
    }

    public void playIndex(int index) {
        if (mService != null) {
            mService.playIndex(index);
        }
    }
}
