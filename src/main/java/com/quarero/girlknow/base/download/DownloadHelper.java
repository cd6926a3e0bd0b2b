package com.quarero.girlknow.base.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarero.girlknow.TinberApplication;
import com.quarero.girlknow.api.resp.program.OverProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads programs' audio into app storage. Finished downloads are recorded, so they outlast a restart;
 * running ones are kept until they end.
 */
public class DownloadHelper {
    private static final DownloadHelper sInstance = new DownloadHelper();
    private final Gson mGson = new Gson();
    private final List<OverProgram> mRunning = new CopyOnWriteArrayList<>();

    public static DownloadHelper getInstance() {
        return sInstance;
    }

    private static File file(Context context, OverProgram program) {
        return new File(context.getFilesDir(), "download_" + program.getProgram_id());
    }

    private SharedPreferences prefs() {
        return TinberApplication.getInstance().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    private synchronized List<OverProgram> getDownloaded() {
        List<OverProgram> list = mGson.fromJson(prefs().getString("done", null),
                new TypeToken<List<OverProgram>>() {
                }.getType());
        return list == null ? new ArrayList<OverProgram>() : list;
    }

    private synchronized void saveDownloaded(List<OverProgram> list) {
        prefs().edit().putString("done", mGson.toJson(list)).commit();
    }

    /** Downloads the program's audio in the background, and records it once it is complete. */
    public void start(final Context context, final OverProgram program) {
        mRunning.add(program);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = file(context, program);
                try (InputStream in = new URL(program.getUrl()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    synchronized (DownloadHelper.this) {
                        List<OverProgram> list = getDownloaded();
                        list.add(program);
                        saveDownloaded(list);
                    }
                } catch (IOException e) {
                    file.delete();
                }
                mRunning.remove(program);
            }
        }).start();
    }

    /** Whether a program of the album is downloaded or downloading. */
    public boolean hasDownloaded(String albumId) {
        List<OverProgram> all = getDownloaded();
        all.addAll(mRunning);
        for (OverProgram program : all) {
            if (program.getAlbum_id().equals(albumId)) {
                return true;
            }
        }
        return false;
    }

    /** One DownloadInfo for each album with finished downloads. */
    public List<DownloadInfo> getAllDownloaded() {
        Map<String, DownloadInfo> albums = new LinkedHashMap<>();
        for (OverProgram program : getDownloaded()) {
            if (!albums.containsKey(program.getAlbum_id())) {
                albums.put(program.getAlbum_id(), new DownloadInfo(program.getAlbum_id(), program.getAlbum_name()));
            }
        }
        return new ArrayList<>(albums.values());
    }

    public List<OverProgram> getDownloadedPrograms(String albumId) {
        List<OverProgram> programs = new ArrayList<>();
        for (OverProgram program : getDownloaded()) {
            if (program.getAlbum_id().equals(albumId)) {
                programs.add(program);
            }
        }
        return programs;
    }

    public int getDownloadedProgramCountByAlbum(String albumId) {
        return getDownloadedPrograms(albumId).size();
    }

    public List<OverProgram> getDownloading() {
        return new ArrayList<>(mRunning);
    }

    /** Deletes the album's finished downloads and their files. */
    public synchronized void deleteAlbum(String albumId) {
        List<OverProgram> list = getDownloaded();
        for (Iterator<OverProgram> it = list.iterator(); it.hasNext(); ) {
            OverProgram program = it.next();
            if (program.getAlbum_id().equals(albumId)) {
                file(TinberApplication.getInstance(), program).delete();
                it.remove();
            }
        }
        saveDownloaded(list);
    }
}
