package com.chad.library.adapter.base.loadmore;

import com.galravel.insurance.R;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the load-more row used when none is
 * set (stubs/res/layout/brvah_load_more.xml).
 */
public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.brvah_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
