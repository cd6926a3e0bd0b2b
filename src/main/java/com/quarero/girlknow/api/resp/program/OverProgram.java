/*
 * Data record for one program, filled by Gson from the album list and serialised back to JSON by
 * the download, cache and player-settings stores. It is Serializable so it can also travel through
 * Java serialisation.
 */
package com.quarero.girlknow.api.resp.program;

import java.io.Serializable;

public class OverProgram implements Serializable {
    private String program_id;
    private String album_id;
    private String name;
    private String url;
    private String album_name;
    private String cover;

    public String getProgram_id() {
        return program_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getCover() {
        return cover;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null.
        return name;
    }
}
