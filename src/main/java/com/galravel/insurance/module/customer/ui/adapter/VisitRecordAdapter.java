/*
 * Binds visit records into timeline rows. Each row shows the visit time formatted twice by
 * DateUtils (the second time as HH:mm), the customer name, and either the phone or the place
 * depending on the visit type. A colored dot cycles every four rows.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

/**
 * 拜访记录的适配器
 */

public class VisitRecordAdapter extends BaseQuickAdapter<VisitData, BaseViewHolder> {

    public VisitRecordAdapter(@Nullable List<VisitData> data) {
        super(R.layout.item_visitrecord, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitData datasBean) {
        // visitTime is a string parsed with Long.valueOf, which throws NumberFormatException for
        // non-numeric text; a phone or place that Utils.isEmpty reports empty shows 暂无.
        helper.setText(R.id.tv_date, DateUtils.getDateToString(Long.valueOf(datasBean.getVisitTime())))
            .setText(R.id.tv_name, datasBean.getCustomerName())
            .setText(R.id.tv_phone, Utils.isEmpty(datasBean.getCustomerPhone())? "暂无"
                : datasBean.getCustomerPhone())
            .setText(R.id.tv_time,
                DateUtils.getDateToString(Long.valueOf(datasBean.getVisitTime()), "HH:mm"))
            .setText(R.id.tv_address,
                Utils.isEmpty(datasBean.getVisitPlace())? "暂无" : datasBean.getVisitPlace());

        // Type 1 shows the phone and hides the place, and type 2 does the reverse; any other type
        // leaves both views as they were.
        if ("1".equals(datasBean.getType())) {
            helper.setVisible(R.id.tv_address, false)
                .setVisible(R.id.tv_phone, true);
        } else if ("2".equals(datasBean.getType())) {
            helper.setVisible(R.id.tv_address, true)
                .setVisible(R.id.tv_phone, false);
        }

        // The dot color follows the position, e.g. position 5 gives 5 % 4 = 1 and the purple icon;
        // a position of -1 gives -1 and matches no case.
        switch (helper.getAdapterPosition() % 4) {
            case 0:
                helper.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_blue);
                break;
            case 1:
                helper.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_purple);
                break;
            case 2:
                helper.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_green);
                break;
            case 3:
                helper.setImageResource(R.id.iv_cir_hint, R.mipmap.icon_cir_yellow);
                break;
        }

    }
}
