package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quarero.girlknow.R;
import com.quarero.girlknow.base.download.DownloadInfo;

/** An album with downloads: its name and how many of its programs are downloaded. */
public class ItemHaveDownloadListBinding extends BaseBinding {
    public ItemHaveDownloadListBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        DownloadInfo info = (DownloadInfo) value;
        this.<TextView>find(R.id.name).setText(info.getAlbum_name());
        this.<TextView>find(R.id.count).setText(info.getCount() + "个节目");
        return true;
    }
}
