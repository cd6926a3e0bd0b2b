package com.quarero.girlknow.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binds the player service and registers the callback (when there is one) with it; the calls do nothing
 * until the service is bound.
 */
public class PlayerHelper {
    private final Context mContext;
    private final PlayerCallback.Stub mCallback;
    private IPlayerService mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = IPlayerService.Stub.asInterface(binder);
            try {
                if (mCallback != null) {
                    mService.registerCallback(mCallback);
                }
            } catch (RemoteException ignored) {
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
        try {
            if (mService != null && mCallback != null) {
                mService.unregisterCallback(mCallback);
            }
        } catch (RemoteException ignored) {
        }
        mService = null;
        mContext.unbindService(mConnection);
    }

    public boolean isPlaying() {
        try {
            return mService != null && mService.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
    }

    public void play() {
        try {
            if (mService != null) {
                mService.play();
            }
        } catch (RemoteException ignored) {
        }
    }

    public void stop() {
        try {
            if (mService != null) {
                mService.stop();
            }
        } catch (RemoteException ignored) {
        }
    }

    public void seekTo(int ms) {
        try {
            if (mService != null) {
                mService.seekTo(ms);
            }
        } catch (RemoteException ignored) {
        }
    }

    public void playIndex(int index) {
        try {
            if (mService != null) {
                mService.playIndex(index);
            }
        } catch (RemoteException ignored) {
        }
    }
}
