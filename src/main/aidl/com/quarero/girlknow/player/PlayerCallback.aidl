package com.quarero.girlknow.player;

/** What the player service tells its listeners. */
interface PlayerCallback {
    /** 0 stopped, 1 playing, 2 buffering. */
    void onPlayStatusChanged(int status);
    /** A program played to its end. */
    void onLoopPlayNext();
    /** The program at this index of the album's list started. */
    void onPlayIndex(int index);
    /** The position and duration in ms, about each second while playing. */
    void onProgessChanged(int current, int total);
    /** After the callback is registered. */
    void onUiUpdated();
}
