/*
 * Downloads program audio to app-private files and records finished downloads as JSON in a
 * preferences file keyed by program id. start copies each URL on its own thread while the program
 * sits in an in-memory running list, and the queries combine those two sources, grouping programs
 * by album id. The file name is also built from the program id, so deleteAlbum can remove the
 * record and the file together.
 */
package com.quarero.girlknow.base.download;

import android.content.*;

import com.google.gson.Gson;
import com.quarero.girlknow.TinberApplication;
import com.quarero.girlknow.api.resp.program.OverProgram;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadHelper {
    private static final DownloadHelper sInstance = new DownloadHelper();
    /**
     * Copy-on-write because worker threads remove entries while the UI thread reads or copies the
     * list.
     */
    private final List<OverProgram> mRunning = new CopyOnWriteArrayList<>();

    public static DownloadHelper getInstance() {
        return sInstance;
    }

    private static File file(OverProgram program) {
        return new File(TinberApplication.getInstance().getFilesDir(), "download_" + program.getProgram_id());
    }

    private SharedPreferences prefs() {
        return TinberApplication.getInstance().getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    private List<OverProgram> getDownloaded() {
        List<OverProgram> list = new ArrayList<>();
        // Every stored value must be a program's JSON string; getAll has no defined order, so
        // neither does the result.
        for (Object json : prefs().getAll().values()) {
            list.add(new Gson().fromJson((String) json, OverProgram.class));
        }
        return list;
    }

    public void start(Context context, OverProgram program) {
        mRunning.add(program);
        new Thread(() -> {
            try (InputStream in = new URL(program.getUrl()).openStream();
                 OutputStream out = new FileOutputStream(file(program))) {
                byte[] buffer = new byte[8192];
                // Reading stops when read returns -1 at end of stream; each chunk is at most 8192
                // bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The record is written with commit, synchronously, and only after the whole body
                // was copied, so a program counts as downloaded only once its file is complete.
                prefs().edit().putString(program.getProgram_id(), new Gson().toJson(program)).commit();
            } catch (IOException e) {
                // On an I/O failure the partial file is deleted and no record is written.
                file(program).delete();
            }
            // Runs after success and after failure; remove matches by equals, which OverProgram
            // does not override, so it drops the same instance that was added.
            mRunning.remove(program);
        }).start();
    }

    public boolean hasDownloaded(String albumId) {
        return !getDownloadedPrograms(albumId).isEmpty() || !ofAlbum(mRunning, albumId).isEmpty();
    }

    public List<DownloadInfo> getAllDownloaded() {
        Map<String, DownloadInfo> albums = new LinkedHashMap<>();
        for (OverProgram program : getDownloaded()) {
            // Programs of one album collapse to one entry, and the LinkedHashMap keeps the
            // position of the first one seen: programs of albums a, b, a give two entries, a then
            // b. Each count is left at 0.
            albums.put(program.getAlbum_id(), new DownloadInfo(program.getAlbum_id(), program.getAlbum_name()));
        }
        return new ArrayList<>(albums.values());
    }

    private static List<OverProgram> ofAlbum(List<OverProgram> programs, String albumId) {
        List<OverProgram> ofAlbum = new ArrayList<>();
        for (OverProgram program : programs) {
            // Each program must have a non-null album id.
            if (program.getAlbum_id().equals(albumId)) {
                ofAlbum.add(program);
            }
        }
        return ofAlbum;
    }

    public List<OverProgram> getDownloadedPrograms(String albumId) {
        return ofAlbum(getDownloaded(), albumId);
    }

    public int getDownloadedProgramCountByAlbum(String albumId) {
        return getDownloadedPrograms(albumId).size();
    }

    public List<OverProgram> getDownloading() {
        return new ArrayList<>(mRunning);
    }

    public void deleteAlbum(String albumId) {
        // Only finished downloads are removed; programs still in the running list are not touched.
        for (OverProgram program : getDownloadedPrograms(albumId)) {
            file(program).delete();
            prefs().edit().remove(program.getProgram_id()).commit();
        }
    }
}
