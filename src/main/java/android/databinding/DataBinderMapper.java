/*
 * Chooses the binding class for an inflated layout: getDataBinder switches on the layout resource
 * id and wraps the root view in the matching binding, with two list-item layouts sharing
 * ItemBinding. Any other id yields null. The multi-root overload, the tag lookup and the
 * id-to-name lookup return null or 0 for every input.
 */
package android.databinding;

import android.view.View;

import com.quarero.girlknow.R;
import com.quarero.girlknow.databinding.*;

class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_home:
                return new ActivityHomeBinding(component, view);
            case R.layout.activity_my_download:
                return new ActivityMyDownloadBinding(component, view);
            case R.layout.activity_player:
                return new ActivityPlayerBinding(component, view);
            case R.layout.fragment_tab_download:
                return new FragmentTabDownloadBinding(component, view);
            case R.layout.item_pickd_aod:
            case R.layout.item_have_download_list:
                // Both item layouts reach the same binding, which decides at bind time what to
                // show from the type of the value it receives.
                return new ItemBinding(component, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
