/*
 * Reuses the album screen for the downloaded programs of the album passed as "albumId", titled
 * with the first program's album name, or a fixed title when the list is empty, which also avoids
 * get(0) on it.
 */
package com.quarero.girlknow.ui.mine.download;

import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;

import java.util.List;

public class DownloadedProgramActivity extends AlbumDetailsActivity {
    @Override
    protected void initWidget() {
        List<OverProgram> programs = DownloadHelper.getInstance().getDownloadedPrograms(getIntent().getStringExtra("albumId"));
        showPrograms(programs.isEmpty() ? "已下载" : programs.get(0).getAlbum_name(), programs);
    }
}
