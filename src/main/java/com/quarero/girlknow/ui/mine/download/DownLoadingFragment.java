/*
 * Lists downloads in progress, refilled from DownloadHelper each time the page becomes visible;
 * the list is a snapshot and stays unchanged while visible.
 */
package com.quarero.girlknow.ui.mine.download;

import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.quarero.girlknow.base.download.DownloadHelper;

public class DownLoadingFragment extends ListFragment {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is attached, while getActivity is null, so
        // nothing is filled then.
        if (isVisibleToUser && getActivity() != null) {
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                    DownloadHelper.getInstance().getDownloading()));
        }
    }
}
