package com.quarero.girlknow.ui.mine.download;

import android.support.v7.widget.LinearLayoutManager;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.dataBinding.BaseDataBindingFragmentActivity;
import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.base.recycler.DataBindingRecyclerAdapter;
import com.quarero.girlknow.databinding.ActivityListBinding;

import java.util.List;

public class DownloadedProgramActivity extends BaseDataBindingFragmentActivity<ActivityListBinding> {
    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initWidget() {
        List<OverProgram> programs = DownloadHelper.getInstance().getDownloadedPrograms(getIntent().getStringExtra("albumId"));
        mDataBinding.titleBar.setTitleTextView(programs.isEmpty() ? "已下载" : programs.get(0).getAlbum_name());
        mDataBinding.titleBar.setLeftImageView(v -> onBackPressed());
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.recyclerView.setAdapter(new DataBindingRecyclerAdapter<>(programs, R.layout.item_program, 0));
    }
}
