/*
 * Shows visit pictures from a list of path strings, each row with a delete icon registered as a
 * clickable child; setIsDelete shows or hides that icon on every row.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VisitPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public static final int MAX_SELECT_PIC_NUM = 4;
    private boolean isShowDelete = true;

    public VisitPictureAdapter(@Nullable List<String> data) {
        super(R.layout.item_adapter_visitpicture, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String path) {
        SimpleDraweeView sdvVisit = holder.getView(R.id.sdv_visit);

        if (StringUtils.isUrlPrefix(path)) {
            sdvVisit.setImageURI(path);
        } else {
            sdvVisit.setImageURI("file://" + path);
        }

        holder.setVisible(R.id.iv_delVisit, isShowDelete)
            .addOnClickListener(R.id.iv_delVisit);
    }

    /**
     * 设置是否支持删除
     */
    public void setIsDelete(boolean isDelete) {
        // notifyDataSetChanged rebinds all rows, so the new flag reaches icons already on screen.
        isShowDelete = isDelete;
        notifyDataSetChanged();
    }
}
