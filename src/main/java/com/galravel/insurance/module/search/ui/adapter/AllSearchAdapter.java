/*
 * Maps each AllAdapterBean's type to its own item layout and fills only the views of that layout.
 * The highlight helper is shared with the single-category adapters, so search marks render the
 * same in every list.
 */
package com.galravel.insurance.module.search.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galravel.insurance.R;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.util.StringUtils;

import java.util.List;

/**
 * The combined search list: a header per category (its title and count; the header's text and
 * arrow are child-click targets) followed by that category's rows. The server marks the matches
 * with &lt;font color&gt; tags, shown as coloured text.
 */
public class AllSearchAdapter extends BaseMultiItemQuickAdapter<AllAdapterBean, BaseViewHolder> {

    /**
     * Each row's getItemType value selects one of these layouts, so every type a row can carry
     * needs an entry here.
     */
    public AllSearchAdapter(List<AllAdapterBean> data) {
        super(data);
        addItemType(AllAdapterBean.TYPE_PRODUCT, R.layout.item_search_product);
        addItemType(AllAdapterBean.TYPE_CUSTOMER, R.layout.item_search_customer);
        addItemType(AllAdapterBean.TYPE_ORDER, R.layout.item_search_order);
        addItemType(AllAdapterBean.TYPE_LEARN, R.layout.item_search_xuea);
        addItemType(AllAdapterBean.TYPE_HEADER, R.layout.item_search_header);
    }

    /** Text with the server's highlight marks rendered. */
    static CharSequence highlight(String text) {
        // A null field shows as empty text rather than the word null; the text is parsed as HTML,
        // so other markup in it is interpreted too.
        return text == null ? "" : Html.fromHtml(text);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllAdapterBean item) {
        // The switch has no default, so a row whose type is none of the five binds nothing.
        switch (item.getItemType()) {
            case AllAdapterBean.TYPE_HEADER:
                // Example: a header titled Orders with count 4 reads Orders(4).
                helper.setText(R.id.tv_search_header_All, item.getTitle() + "(" + item.getCount() + ")");
                // Registering both the arrow and the text lets a tap on either reach the list's
                // child-click listener, which receives the clicked view's id.
                helper.addOnClickListener(R.id.iv_search_header_All);
                helper.addOnClickListener(R.id.tv_search_header_All);
                break;
            case AllAdapterBean.TYPE_PRODUCT:
                helper.setText(R.id.tv_search_product_name, highlight(item.getProductName()));
                break;
            case AllAdapterBean.TYPE_CUSTOMER:
                helper.setText(R.id.tv_search_customer_name, highlight(item.getCustomerName()));
                helper.setText(R.id.tv_search_customer_phone, highlight(item.getCustomerPhone()));
                break;
            case AllAdapterBean.TYPE_ORDER:
                helper.setText(R.id.tv_search_order_product, highlight(item.getProductDescription()));
                helper.setText(R.id.tv_search_order_no, highlight(item.getPolicyOrderNo()));
                helper.setText(R.id.tv_search_order_insured, highlight(item.getInsuredName()));
                helper.setText(R.id.tv_search_order_beinsured, highlight(item.getBeinsuredName()));
                // Premium is plain text, and status is mapped through
                // StringUtils.formatInsureState instead of shown raw; neither carries highlight
                // marks.
                helper.setText(R.id.tv_search_order_premium, item.getTotalPremium());
                helper.setText(R.id.tv_search_order_status, StringUtils.formatInsureState(item.getStatus()));
                break;
            case AllAdapterBean.TYPE_LEARN:
                // Learning rows reuse the title field that header rows use for their category
                // name.
                helper.setText(R.id.tv_search_xuea_title, highlight(item.getTitle()));
                helper.setText(R.id.tv_search_xuea_author, item.getAuthor());
                helper.setText(R.id.tv_search_xuea_time, item.getPublishTime());
                break;
        }
    }
}
