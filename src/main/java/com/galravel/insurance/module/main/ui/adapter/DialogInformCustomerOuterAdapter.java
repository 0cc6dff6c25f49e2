/*
 * Lists policy details in a dialog, each with a title, a nested RecyclerView of its content rows,
 * and an expand/collapse bar. The custom holder finds the nested list once at creation, and every
 * bind gives it a new layout manager and a new inner adapter for that item's content. The bar's
 * label and arrow follow the item's spread flag, and taps on the bar are reported through the
 * child-click listener.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.webview.PolicyInfo;

import java.util.List;

public class DialogInformCustomerOuterAdapter extends BaseQuickAdapter<PolicyInfo.DetailBean, DialogInformCustomerOuterAdapter.InsuranceViewHolder> {


    public DialogInformCustomerOuterAdapter(@Nullable List<PolicyInfo.DetailBean> data) {
        super(R.layout.item_dialog_insurance_succeed_outer, data);
    }

    @Override
    protected void convert(InsuranceViewHolder helper, PolicyInfo.DetailBean item) {
        helper.setText(R.id.tv_insurance_title_outer, item.getTitle());
        // The status text appears only on the first row, position 0.
        helper.setVisible(R.id.tv_InformCustomer_status, helper.getAdapterPosition() == 0);
        // The "more" bar is shown only when spread content exists, and hidden otherwise, so a
        // recycled holder does not keep it for an item without such content.
        helper.getView(R.id.ll_InformCustomer_More).setVisibility(item.getNeedSpreadContent() != null ? View.VISIBLE : View.GONE);
        // Collapsed items show the view-more label with a down arrow, and expanded ones show the
        // collapse label with an up arrow.
        if (!item.isSpreaded()) {
            helper.setText(R.id.tv_InformCustomer_More, "查看更多");
            helper.setImageDrawable(R.id.iv_InformCustomer_More, mContext.getResources().getDrawable(R.mipmap.downarrow));
        } else {
            helper.setText(R.id.tv_InformCustomer_More, "全部收起");
            helper.setImageDrawable(R.id.iv_InformCustomer_More, mContext.getResources().getDrawable(R.mipmap.uparrow));

        }

        // Replacing the inner adapter on each bind keeps a recycled holder from showing the
        // previous item's content rows.
        helper.getRecyclerView().setLayoutManager(new WrapContentLinearLayoutManager(helper.getRecyclerView().getContext()));
        helper.getRecyclerView().setAdapter(new DialogInformCustomerInnerAdapter(item.getContent()));
        helper.addOnClickListener(R.id.ll_InformCustomer_More);
    }

    /**
     * Holder that caches the nested list, so convert can reach it without a lookup on each bind.
     */
    public static class InsuranceViewHolder extends BaseViewHolder {
        RecyclerView mRecyclerView;

        public InsuranceViewHolder(View view) {
            super(view);

            mRecyclerView = view.findViewById(R.id.rv_dialog_insurance_inner);
        }

        public RecyclerView getRecyclerView() {
            return mRecyclerView;
        }
    }


}
