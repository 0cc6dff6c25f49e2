/*
 * Fills the customers tab's rows using the same layout and view ids the combined list uses for
 * customer rows, passing name and phone through AllSearchAdapter.highlight so marks look alike and
 * null fields show empty.
 */
package com.galravel.insurance.module.search.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.CustomerBean;

import java.util.List;

public class SearchCustomerAdapter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {

    public SearchCustomerAdapter(List<CustomerBean> data) {
        super(R.layout.item_search_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        helper.setText(R.id.tv_search_customer_name, AllSearchAdapter.highlight(item.getCustomerName()));
        helper.setText(R.id.tv_search_customer_phone, AllSearchAdapter.highlight(item.getCustomerPhone()));
    }
}
