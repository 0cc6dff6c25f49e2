package com.galravel.insurance.module.main.ui.activity.webview;

import android.os.Bundle;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * A web page on its own screen: hosts a WebViewFragment, which reads this activity's intent
 * ("url", the share menu item, the H5 route). Started directly and through
 * AppConstant.ACTION_WEBVIEW.
 */
public class WebViewActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment under TAG, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.webview_container, new WebViewFragment(), WebViewFragment.TAG)
                    .commit();
        }
    }
}
