/*
 * Fills the orders tab's rows with the same layout and field mapping as the TYPE_ORDER case of
 * AllSearchAdapter, so the two lists show an order identically only while both are changed
 * together.
 */
package com.galravel.insurance.module.search.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.util.StringUtils;

import java.util.List;

public class SearchOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public SearchOrderAdapter(List<OrderBean> data) {
        super(R.layout.item_search_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_search_order_product, AllSearchAdapter.highlight(item.getProductDescription()));
        helper.setText(R.id.tv_search_order_no, AllSearchAdapter.highlight(item.getPolicyOrderNo()));
        helper.setText(R.id.tv_search_order_insured, AllSearchAdapter.highlight(item.getInsuredName()));
        helper.setText(R.id.tv_search_order_beinsured, AllSearchAdapter.highlight(item.getBeinsuredName()));
        // Premium is shown as received; only description, order number and the two names go
        // through the highlight renderer.
        helper.setText(R.id.tv_search_order_premium, item.getTotalPremium());
        helper.setText(R.id.tv_search_order_status, StringUtils.formatInsureState(item.getStatus()));
    }
}
