package com.quarero.girlknow.player;

/** Status 0 is stopped, 1 playing, 2 buffering; positions are in ms. */
interface PlayerCallback {
    void onPlayStatusChanged(int status);
    void onLoopPlayNext();
    void onPlayIndex(int index);
    void onProgessChanged(int current, int total);
    void onUiUpdated();
}
