/*
 * Fills the learning tab's rows with the same layout and view ids the combined list uses for
 * learning rows, highlighting only the title.
 */
package com.galravel.insurance.module.search.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.XueaBean;

import java.util.List;

public class SearchXueaAdapter extends BaseQuickAdapter<XueaBean, BaseViewHolder> {

    public SearchXueaAdapter(List<XueaBean> data) {
        super(R.layout.item_search_xuea, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XueaBean item) {
        helper.setText(R.id.tv_search_xuea_title, AllSearchAdapter.highlight(item.getTitle()));
        // Author and publish time are set as received, without highlight rendering.
        helper.setText(R.id.tv_search_xuea_author, item.getAuthor());
        helper.setText(R.id.tv_search_xuea_time, item.getPublishTime());
    }
}
