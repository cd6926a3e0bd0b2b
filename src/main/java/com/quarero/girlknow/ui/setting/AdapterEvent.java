/*
 * EventBus message mapping list rows to a checked flag; SettingActivity checks each row mapped to
 * true and ignores false entries.
 */
package com.quarero.girlknow.ui.setting;

import java.util.Map;

public class AdapterEvent {
    private final Map<Integer, Boolean> mFlag;

    public AdapterEvent(Map<Integer, Boolean> flag) {
        mFlag = flag;
    }

    public Map<Integer, Boolean> getFlag() {
        return mFlag;
    }
}
