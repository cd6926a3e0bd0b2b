package com.quarero.girlknow.player;

import com.quarero.girlknow.player.PlayerCallback;

interface IPlayerService {
    void registerCallback(PlayerCallback callback);
    void unregisterCallback(PlayerCallback callback);
    boolean isPlaying();
    void play();
    void stop();
    void seekTo(int ms);
    void playIndex(int index);
}
