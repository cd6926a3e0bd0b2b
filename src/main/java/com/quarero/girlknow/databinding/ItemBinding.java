/*
 * Row binding shared by two item layouts: it ignores the variable id and fills the row according
 * to the value's type.
 */
package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.*;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.TopAodCategory;
import com.quarero.girlknow.base.download.DownloadInfo;

public class ItemBinding extends BaseBinding {
    public ItemBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        TextView name = find(R.id.name);
        // A category shows its name and cover image; anything else is cast to DownloadInfo, so the
        // value must be one of these two types and must not be null.
        if (value instanceof TopAodCategory) {
            name.setText(((TopAodCategory) value).getName());
            loadImage(find(R.id.cover), ((TopAodCategory) value).getCover());
        } else {
            name.setText(((DownloadInfo) value).getAlbum_name());
            // The count is turned into text followed by a fixed suffix, so a count of 3 starts
            // with 3.
            this.<TextView>find(R.id.count).setText(((DownloadInfo) value).getCount() + "个节目");
        }
        return true;
    }
}
