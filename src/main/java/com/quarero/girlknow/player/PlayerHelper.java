package com.quarero.girlknow.player;

import android.content.*;
import android.os.*;

public class PlayerHelper {
    private interface Call {
        void on(IPlayerService service) throws RemoteException;
    }

    private final Context mContext;
    private final PlayerCallback.Stub mCallback;
    private IPlayerService mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = IPlayerService.Stub.asInterface(binder);
            if (mCallback != null) {
                call(service -> service.registerCallback(mCallback));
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

    private void call(Call call) {
        try {
            if (mService != null) {
                call.on(mService);
            }
        } catch (RemoteException ignored) {
        }
    }

    public void bindPlayService() {
        mContext.bindService(new Intent(mContext, PlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPlayService() {
        if (mCallback != null) {
            call(service -> service.unregisterCallback(mCallback));
        }
        mService = null;
        mContext.unbindService(mConnection);
    }

    public boolean isPlaying() {
        final boolean[] playing = {false};
        call(service -> playing[0] = service.isPlaying());
        return playing[0];
    }

    public void play() {
        call(IPlayerService::play);
    }

    public void stop() {
        call(IPlayerService::stop);
    }

    public void seekTo(int ms) {
        call(service -> service.seekTo(ms));
    }

    public void playIndex(int index) {
        call(service -> service.playIndex(index));
    }
}
