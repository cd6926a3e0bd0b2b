package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.girlknow.R;
import com.quarero.girlknow.api.resp.program.TopAodCategory;

/** An album of the home grid: its cover and name. */
public class ItemPickdAodBinding extends BaseBinding {
    public ItemPickdAodBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        TopAodCategory album = (TopAodCategory) value;
        this.<TextView>find(R.id.name).setText(album.getName());
        loadImage(this.<ImageView>find(R.id.cover), album.getCover());
        return true;
    }
}
