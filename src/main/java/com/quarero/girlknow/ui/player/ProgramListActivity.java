/*
 * Reuses the album screen for the cached program list of the album in the last play record; a tap
 * finishes it, returning to the screen that opened it instead of starting another player screen.
 */
package com.quarero.girlknow.ui.player;

import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.album.AlbumDetailsActivity;

public class ProgramListActivity extends AlbumDetailsActivity {
    @Override
    protected void initWidget() {
        showPrograms("播放列表", ProgramCacheHelper.getInstance().getProgramsByAlbumId(PlayerSettings.getLastPlayRecord().getId()));
    }

    @Override
    protected void onProgramPlayed() {
        finish();
    }
}
