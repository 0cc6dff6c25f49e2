/*
 * Binds one row per label from a list annotated as nullable; each row shows the label's tag name
 * in tv_labelName and its count in tv_labelNum.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerLabelAdapter extends BaseQuickAdapter<LabelData, BaseViewHolder> {
    public CustomerLabelAdapter(@Nullable List<LabelData> data) {
        super(R.layout.item_customerhome_label, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LabelData labelData) {
        holder.setText(R.id.tv_labelName, labelData.getTagName())
            .setText(R.id.tv_labelNum, labelData.getTagCount());
    }
}
