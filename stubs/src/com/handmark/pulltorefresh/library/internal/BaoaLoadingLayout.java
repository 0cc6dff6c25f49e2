package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.minofen.appbasemodule.ui.view.BaoaLoadingView;

/**
 * Stand-in for the modified handmark PullToRefresh library (not served): the BAOA header, whose
 * refreshing indicator is the app's BaoaLoadingView in place of the spinner. That view loops its
 * animation while VISIBLE and stops when INVISIBLE, so it is shown only while refreshing.
 */
public class BaoaLoadingLayout extends LoadingLayout {
    private final BaoaLoadingView mLoadingView;

    public BaoaLoadingLayout(Context context, boolean fromEnd) {
        super(context, fromEnd);
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        mLoadingView = new BaoaLoadingView(context);
        mLoadingView.setVisibility(View.INVISIBLE);
        mInnerLayout.addView(mLoadingView, 0, new LinearLayout.LayoutParams(size, size));
    }

    /** Colour of the mark, as "#RRGGBB" (empty: unchanged). */
    public void setLoadingColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            mLoadingView.setLoadingColor(Color.parseColor(color));
            mLoadingView.invalidate();
        }
    }

    @Override
    public void refreshing() {
        super.refreshing();
        hideProgress();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startLoadingAnimation();
    }

    @Override
    public void reset() {
        super.reset();
        // reset() runs once from the super constructor, before the view exists.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.INVISIBLE);
        }
    }
}
