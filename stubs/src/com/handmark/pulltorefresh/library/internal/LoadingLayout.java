package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * Stand-in for the handmark PullToRefresh library (not served): the header (or footer) shown while
 * a PullToRefreshBase is pulled: a label telling what releasing will do, and a spinner while
 * refreshing.
 */
public class LoadingLayout extends FrameLayout {
    protected final LinearLayout mInnerLayout;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final int mPullLabel;
    private final int mReleaseLabel;
    private final int mRefreshingLabel;

    public LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        mPullLabel = fromEnd ? R.string.ptr_from_end_pull_label : R.string.ptr_pull_label;
        mReleaseLabel = fromEnd ? R.string.ptr_from_end_release_label : R.string.ptr_release_label;
        mRefreshingLabel = fromEnd ? R.string.ptr_from_end_refreshing_label : R.string.ptr_refreshing_label;
        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setGravity(Gravity.CENTER_VERTICAL);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mInnerLayout.addView(mProgress);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.parseColor("#666666"));
        mLabel.setPadding(Math.round(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        mInnerLayout.addView(mLabel);
        addView(mInnerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLabel.setText(mRefreshingLabel);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        mLabel.setText(mPullLabel);
        mProgress.setVisibility(View.GONE);
    }

    /** Hides the spinner, for layouts that draw their own indicator. */
    protected void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }
}
