/*
 * Shows an album's programs as a plain text list. On a tap it stores the list and the tapped
 * program, asks the player service to play that position, then runs onProgramPlayed, which opens
 * the player screen here. A PlayerHelper is bound in onCreate and unbound in onDestroy, so taps
 * reach the player only between them. Subclasses reuse the screen by overriding initWidget, which
 * picks the title and list, and onProgramPlayed, which decides what follows a tap.
 */
package com.quarero.girlknow.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.*;

import com.quarero.girlknow.api.resp.program.*;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.player.PlayerActivity;

import java.util.List;

public class AlbumDetailsActivity extends AppCompatActivity {
    private PlayerHelper mPlayerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerHelper = new PlayerHelper(this, null);
        mPlayerHelper.bindPlayService();
        initWidget();
    }

    protected void initWidget() {
        // The caller must put a TopAodCategory under "topAod"; without it album is null and the
        // next line throws.
        TopAodCategory album = (TopAodCategory) getIntent().getSerializableExtra("topAod");
        showPrograms(album.getName(), album.getPrograms());
    }

    protected void showPrograms(String title, List<OverProgram> programs) {
        setTitle(title);
        ListView list = new ListView(this);
        // Row text is each program's toString, as ArrayAdapter uses it.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, programs));
        list.setOnItemClickListener((parent, view, position, id) -> {
            OverProgram program = programs.get(position);
            // playIndex gets only a position, so the list under this album id and the last program
            // are saved before it is called.
            ProgramCacheHelper.getInstance().savePrograms(program.getAlbum_id(), programs);
            PlayerSettings.saveLastPlayProgram(program);
            mPlayerHelper.playIndex(position);
            onProgramPlayed();
        });
        setContentView(list);
    }

    protected void onProgramPlayed() {
        startActivity(new Intent(this, PlayerActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerHelper.unbindPlayService();
    }
}
