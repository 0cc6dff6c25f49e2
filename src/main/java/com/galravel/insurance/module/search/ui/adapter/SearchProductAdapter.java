/*
 * Fills the products tab's rows with the layout the combined list uses for products, showing only
 * the highlighted product name; a null name becomes empty text through AllSearchAdapter.highlight.
 */
package com.galravel.insurance.module.search.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.ProductBean;

import java.util.List;

public class SearchProductAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public SearchProductAdapter(List<ProductBean> data) {
        super(R.layout.item_search_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.tv_search_product_name, AllSearchAdapter.highlight(item.getProductName()));
    }
}
