package com.quarero.girlknow.player;

/** The album of the last played program. */
public class LastPlayRecord {
    private final String mId;

    public LastPlayRecord(String id) {
        mId = id;
    }

    /** The album id, or null when nothing was played. */
    public String getId() {
        return mId;
    }
}
