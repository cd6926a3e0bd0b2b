/*
 * Caches per-album data in a preferences file: the album's program list, plus the last program
 * played with its position and length. Each key joins a fixed prefix with the album id, so album 7
 * uses list7, program7, current7 and duration7, and each album keeps only one progress entry.
 */
package com.quarero.girlknow.base.download;

import android.content.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarero.girlknow.TinberApplication;
import com.quarero.girlknow.api.resp.program.OverProgram;

import java.util.*;

public class ProgramCacheHelper {
    private static final ProgramCacheHelper sInstance = new ProgramCacheHelper();
    private final Gson mGson = new Gson();

    public static ProgramCacheHelper getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return TinberApplication.getInstance().getSharedPreferences("program_cache", Context.MODE_PRIVATE);
    }

    public void savePrograms(String albumId, List<OverProgram> programs) {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        prefs().edit().putString("list" + albumId, mGson.toJson(programs)).apply();
    }

    public List<OverProgram> getProgramsByAlbumId(String albumId) {
        // A missing list defaults to an empty JSON array, so callers get an empty list rather than
        // null.
        return mGson.fromJson(prefs().getString("list" + albumId, "[]"),
                new TypeToken<List<OverProgram>>() {
                }.getType());
    }

    public void saveProgress(OverProgram program, int current, int duration) {
        String albumId = program.getAlbum_id();
        prefs().edit().putString("program" + albumId, mGson.toJson(program))
                .putInt("current" + albumId, current).putInt("duration" + albumId, duration).apply();
    }

    public OverProgram getProgramInfo(String albumId) {
        // With no saved program Gson is given null and returns null.
        return mGson.fromJson(prefs().getString("program" + albumId, null), OverProgram.class);
    }

    public int getCurrent(String albumId) {
        // Position and length default to 0 when nothing was saved.
        return prefs().getInt("current" + albumId, 0);
    }

    public int getDuration(String albumId) {
        return prefs().getInt("duration" + albumId, 0);
    }
}
