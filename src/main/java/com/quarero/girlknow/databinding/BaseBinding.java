/*
 * Base for bindings that look up views by id: it registers no observable fields and runs no
 * binding logic, and gives subclasses only typed view lookup and Picasso image loading.
 */
package com.quarero.girlknow.databinding;

import android.databinding.*;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(DataBindingComponent component, View root) {
        // 0 tells ViewDataBinding there are no observable local fields to track.
        super(component, root, 0);
    }

    protected <V extends View> V find(int id) {
        // The cast to V is unchecked, so a wrong type fails at the caller's assignment, and a
        // missing id gives null.
        return getRoot().findViewById(id);
    }

    protected static void loadImage(ImageView view, String url) {
        Picasso.with(view.getContext()).load(url).into(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // false reports that no variable was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
