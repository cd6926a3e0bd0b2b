/*
 * Album summary for the download list: id and name are fixed at construction, while count stays 0
 * until setCount is called.
 */
package com.quarero.girlknow.base.download;

public class DownloadInfo {
    private final String album_id;
    private final String album_name;
    private int count;

    public DownloadInfo(String albumId, String albumName) {
        album_id = albumId;
        album_name = albumName;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
