/*
 * Immutable holder for an id, which may be null.
 */
package com.quarero.girlknow.player;

public class LastPlayRecord {
    private final String mId;

    public LastPlayRecord(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
