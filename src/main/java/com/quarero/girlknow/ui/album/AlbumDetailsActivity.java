package com.quarero.girlknow.ui.album;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.*;
import com.quarero.girlknow.base.dataBinding.BaseDataBindingFragmentActivity;
import com.quarero.girlknow.base.download.ProgramCacheHelper;
import com.quarero.girlknow.base.recycler.DataBindingRecyclerAdapter;
import com.quarero.girlknow.databinding.ActivityListBinding;
import com.quarero.girlknow.player.PlayerHelper;
import com.quarero.girlknow.preference.player.PlayerSettings;
import com.quarero.girlknow.ui.player.PlayerActivity;

import java.util.List;

public class AlbumDetailsActivity extends BaseDataBindingFragmentActivity<ActivityListBinding> {
    private PlayerHelper mPlayerHelper;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initWidget() {
        TopAodCategory album = (TopAodCategory) getIntent().getSerializableExtra("topAod");
        showPrograms(album.getName(), album.getPrograms());
    }

    protected void showPrograms(String title, final List<OverProgram> programs) {
        mPlayerHelper = new PlayerHelper(this, null);
        mPlayerHelper.bindPlayService();
        mDataBinding.titleBar.setTitleTextView(title);
        mDataBinding.titleBar.setLeftImageView(v -> onBackPressed());
        DataBindingRecyclerAdapter<OverProgram> adapter = new DataBindingRecyclerAdapter<>(programs, R.layout.item_program, 0);
        adapter.setOnItemClickListener((position, program) -> {
            ProgramCacheHelper.getInstance().savePrograms(program.getAlbum_id(), programs);
            PlayerSettings.saveLastPlayProgram(program);
            mPlayerHelper.playIndex(position);
            onProgramPlayed();
        });
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.recyclerView.setAdapter(adapter);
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
