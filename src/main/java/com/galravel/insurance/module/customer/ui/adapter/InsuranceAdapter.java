/*
 * Lists a customer's insured policies, one row each with product name, creation time and a status
 * label whose text comes from StringUtils.formatInsureState. The status label takes its text color
 * and its background fill from the theme stored in ThemeSingleton, which must be set before rows
 * bind.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InsuranceAdapter
    extends BaseQuickAdapter<CustomerDetailData.InsuredListBean.DatasBean, BaseViewHolder> {

    public InsuranceAdapter(@Nullable List<CustomerDetailData.InsuredListBean.DatasBean> data) {
        super(R.layout.item_insurance, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerDetailData.InsuredListBean.DatasBean customerDetailData) {
        holder.setText(R.id.tv_productName, customerDetailData.getProductName())
            .setText(R.id.tv_gmtCreate, "生成时间 " + customerDetailData.getGmtCreate())
            .setText(R.id.tv_insurance_status, StringUtils.formatInsureState(customerDetailData.getStatus()));
        holder.setTextColor(R.id.tv_insurance_status, Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));
        // The status shape is loaded from resources on each bind, filled with the theme's status
        // background color and then set as the label's background.
        GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_insurance_status);
        gradientDrawable.setColor(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getStatusBgColor()));
        holder.itemView.findViewById(R.id.tv_insurance_status).setBackground(gradientDrawable);
    }
}
