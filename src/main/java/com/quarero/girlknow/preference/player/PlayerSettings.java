/*
 * Stores the last played program as JSON in a preferences file together with a play type, and
 * derives the last album id from that program.
 */
package com.quarero.girlknow.preference.player;

import android.content.*;

import com.google.gson.Gson;
import com.quarero.girlknow.TinberApplication;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.player.LastPlayRecord;

public class PlayerSettings {
    private static SharedPreferences prefs() {
        return TinberApplication.getInstance().getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    public static int getLastPlayType() {
        // Defaults to 0 until a program has been saved.
        return prefs().getInt("type", 0);
    }

    public static OverProgram getLastProgramInfo() {
        return new Gson().fromJson(prefs().getString("program", null), OverProgram.class);
    }

    public static void saveLastPlayProgram(OverProgram program) {
        // Saving a program always sets type 2 alongside it.
        prefs().edit().putInt("type", 2).putString("program", new Gson().toJson(program)).apply();
    }

    public static LastPlayRecord getLastPlayRecord() {
        OverProgram program = getLastProgramInfo();
        // With no saved program the record's id is null.
        return new LastPlayRecord(program == null ? null : program.getAlbum_id());
    }
}
