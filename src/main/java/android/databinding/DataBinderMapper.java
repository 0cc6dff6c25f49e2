/*
 * Maps the three layouts that have a generated binding to that binding, a layout root's tag to its
 * layout id, and the two BR ids to their names. Anything not listed gives null or 0, so the caller
 * treats that layout as unbound.
 */
package android.databinding;

import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.databinding.ActivityCustomerBinding;
import com.galravel.insurance.databinding.FragmentHomepageBaoaBinding;
import com.galravel.insurance.databinding.FragmentHomepageBinding;
import com.minofen.appbasemodule.BR;

/**
 * Maps the layouts that have a binding class to it, as a Gradle build would generate; every other
 * layout has no binding (DataBindingUtil then returns null and the caller inflates it plainly).
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_customer) {
            return ActivityCustomerBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_homepage) {
            return FragmentHomepageBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_homepage_baoa) {
            return FragmentHomepageBaoaBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * No layout here is bound from several root views, so this returns null for every id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The tag is the one written on a layout's root view; for example "layout/fragment_homepage_0"
     * gives R.layout.fragment_homepage. An unknown tag gives 0, which is no resource id.
     */
    int getLayoutId(String tag) {
        if ("layout/activity_customer_0".equals(tag)) {
            return R.layout.activity_customer;
        } else if ("layout/fragment_homepage_0".equals(tag)) {
            return R.layout.fragment_homepage;
        } else if ("layout/fragment_homepage_baoa_0".equals(tag)) {
            return R.layout.fragment_homepage_baoa;
        }
        return 0;
    }

    /**
     * iconAddUrl is the binding variable that CustomerActivity sets through setIconAddUrl. Any
     * other id gives null.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.iconAddUrl:
                return "iconAddUrl";
        }
        return null;
    }
}
