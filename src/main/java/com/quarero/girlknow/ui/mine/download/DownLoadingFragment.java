package com.quarero.girlknow.ui.mine.download;

import android.support.v7.widget.LinearLayoutManager;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.OverProgram;
import com.quarero.girlknow.base.BaseDataBindingV4Fragment;
import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.base.recycler.DataBindingRecyclerAdapter;
import com.quarero.girlknow.databinding.FragmentTabDownloadBinding;

public class DownLoadingFragment extends BaseDataBindingV4Fragment<FragmentTabDownloadBinding> {
    private DataBindingRecyclerAdapter<OverProgram> mAdapter;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_tab_download;
    }

    @Override
    protected void initWidget() {
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DataBindingRecyclerAdapter<>(null, R.layout.item_program, 0);
        mDataBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initDataOnUserVisible() {
        mAdapter.refresh(DownloadHelper.getInstance().getDownloading());
        mDataBinding.setDataSize(mAdapter.getItemCount());
    }
}
