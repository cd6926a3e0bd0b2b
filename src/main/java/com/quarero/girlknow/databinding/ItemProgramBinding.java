package com.quarero.girlknow.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.quarero.girlknow.api.resp.program.OverProgram;

/** A program of a list: its name. */
public class ItemProgramBinding extends BaseBinding {
    public ItemProgramBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        ((TextView) getRoot()).setText(((OverProgram) value).getName());
        return true;
    }
}
