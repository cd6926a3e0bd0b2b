/*
 * Shows the albums that have finished downloading as a vertical list, each tagged with how many of
 * its programs are stored locally. initWidget builds the empty adapter and its click handlers.
 * refreshData depends on that adapter and reloads the list from DownloadHelper when the tab is
 * shown, when the fragment resumes while visible, and after an album deletion is allowed. Tapping
 * an album opens DownloadedProgramActivity for it, and a long press offers deletion through
 * AppUtil.
 */
package com.quarero.girlknow.ui.mine.download;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.quarero.girlknow.AppUtil;
import com.quarero.girlknow.R;
import com.quarero.girlknow.base.BaseDataBindingV4Fragment;
import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.base.download.DownloadInfo;
import com.quarero.girlknow.base.recycler.DataBindingRecyclerAdapter;
import com.quarero.girlknow.base.recycler.DividerItemDecoration;
import com.quarero.girlknow.databinding.FragmentTabDownloadBinding;

import java.util.List;

/**
 * 普通下载
 */
public class HaveDownLoadFragment extends BaseDataBindingV4Fragment<FragmentTabDownloadBinding> {

    /**
     * Created with no data in initWidget; refreshData replaces its whole list each time, so
     * initWidget has to run before any refresh.
     */
    private DataBindingRecyclerAdapter<DownloadInfo> mAdapter;

    /**
     * The album id travels as the extra named albumId, so the receiving screen has to read it
     * under that same key.
     */
    private void openDownloadedProgramActivity(String albumId) {
        Intent intent = new Intent(getActivity(), DownloadedProgramActivity.class);
        intent.putExtra("albumId", albumId);
        startActivity(intent);

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_tab_download;
    }

    @Override
    protected void initDataOnUserVisible() {
        super.initDataOnUserVisible();
        refreshData();
    }

    @Override
    protected void initWidget() {
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new DataBindingRecyclerAdapter<>(null, R.layout.item_have_download_list, 9);
        mDataBinding.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new DataBindingRecyclerAdapter.OnItemClickListener<DownloadInfo>() {
            @Override
            public void onItemClick(int position, DownloadInfo itemData) {
                openDownloadedProgramActivity(itemData.getAlbum_id());

            }
        });

        mAdapter.setOnLongClickListener(new DataBindingRecyclerAdapter.OnLongClickListener<DownloadInfo>() {
            @Override
            public boolean onLongClick(int position, DownloadInfo itemData) {
                // When the dialog reports an allowed delete, the list is rebuilt from
                // DownloadHelper so it reflects the deletion.
                AppUtil.setAlbumDeleteDialog(getActivity(),itemData, new AppUtil.OnAllowDelete() {


                    @Override
                    public void onAllowDelete(String albumId) {

                            refreshData();

                    }
                });
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Inside a ViewPager, neighbouring pages are resumed too, so only the page the user can
        // see reloads, for example after returning from DownloadedProgramActivity.
        if (getUserVisibleHint()) {
            refreshData();
        }

    }

    /**
     * Each album's count is set from the number of its downloaded programs before the list goes to
     * the adapter. The binding then receives the item count, which is 0 when nothing is
     * downloaded.
     */
    public void refreshData() {
        List<DownloadInfo> downloadInfoList = DownloadHelper.getInstance().getAllDownloaded();
        for (DownloadInfo info : downloadInfoList) {
               info.setCount(DownloadHelper.getInstance().getDownloadedProgramCountByAlbum(info.getAlbum_id()));
        }
        mAdapter.refresh(downloadInfoList);
        mDataBinding.setDataSize(mAdapter.getItemCount());
    }

}
