/*
 * Binds each stored query string unchanged into the chip's text view, with no highlight rendering;
 * what a chip tap does is decided by whoever sets the adapter's item click listener.
 */
package com.galravel.insurance.module.search.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;

import java.util.List;

/**
 * The user's earlier queries, one chip each.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_history, item);
    }
}
