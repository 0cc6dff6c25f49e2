/*
 * Binds each content entry of a policy detail to a row with its title and message; the outer
 * dialog adapter creates one of these per detail for its nested list.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.webview.PolicyInfo;

import java.util.List;

public class DialogInformCustomerInnerAdapter extends BaseQuickAdapter<PolicyInfo.DetailBean.ContentBean, BaseViewHolder> {

    public DialogInformCustomerInnerAdapter(@Nullable List<PolicyInfo.DetailBean.ContentBean> data) {
        super(R.layout.item_dialog_insurance_succeed_inner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyInfo.DetailBean.ContentBean item) {

        // Title and message are set on every bind, so a recycled row never keeps old text.
        helper.setText(R.id.tv_insurance_title_inner, item.getTitle());
        helper.setText(R.id.tv_insurance_msg, item.getMsg());
    }

}
